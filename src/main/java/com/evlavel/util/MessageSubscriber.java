/*
 * Registers a consumer on a JNDI-named topic or queue and keeps the connection, session and
 * consumer open in fields until stop() closes them. The constructor stores the context,
 * destination type, names and listener, and reads a system property that picks one of two consumer
 * modes. subscribe() looks up the factory and destination, retrying with a "topic/" or "queue/"
 * prefix, builds a selector from the filter or correlation id set beforehand, creates the consumer
 * and starts the connection. In default mode the listener gets messages; in the other mode none is
 * attached and getReceiver() exposes the consumer.
 */
package com.evlavel.util;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Holds live JMS resources in fields between subscribe() and stop().
 */
public class MessageSubscriber {

    private Context ctx = null;
    // 0 = topic, 1 = queue
    private int destinationType = 0;
    private String destinationName = null;
    private String connFactoryName = null;
    private MessageListener listener = null;
    private String messageFilter = null;
    /**
     * Only used on the queue path, where it becomes the message selector.
     */
    private String jmsCorrelationId = null;
    /**
     * Topic-side resources are filled in by subscribeOnTopic and closed by stop() when
     * destinationType is 0.
     */
    private TopicConnectionFactory tconFactory = null;
    private TopicConnection tcon = null;
    private TopicSession tsession = null;
    private TopicSubscriber tsubscriber = null;
    private Topic topic = null;
    /**
     * Queue-side resources are filled in by subscribeOnQueue and closed by stop() when
     * destinationType is 1.
     */
    private QueueConnectionFactory qconFactory = null;
    private QueueConnection qcon = null;
    private QueueSession qsession = null;
    private QueueReceiver qReceiver = null;
    /**
     * Set only in the container mode, for either destination type; it stays null in default mode.
     */
    private MessageConsumer mReceiver = null;
    private Queue queue = null;
    /**
     * Set only by the constructor and chooses between listener-based consumers and a consumer
     * handed out through getReceiver().
     */
    private boolean isJ2EE14Container = false;


    private static final String CLASS_NAME = "com.evlavel.util.MessageSubscriber";
    private static Logger logger = Logger.getLogger(CLASS_NAME);


    /**
     * constructor.
     */
    public MessageSubscriber(Context ctx,
            int destinationType,
            String destinationName,
            String connFactoryName,
            MessageListener listener) {
        this.ctx = ctx;
        this.destinationType = destinationType;
        this.destinationName = destinationName;
        this.connFactoryName = connFactoryName;
        this.listener = listener;

        // True only when the evlavel.application.server property matches one of the two listed
        // values ignoring case; an absent or other value keeps default mode.
        if(null != System.getProperty("evlavel.application.server") && (System.getProperty("evlavel.application.server").equalsIgnoreCase("WebSphere-6.0.x") || System.getProperty("evlavel.application.server").equalsIgnoreCase("Oracle-10.1.3"))){
            isJ2EE14Container = true;
        }

    }

    /**
     * set an selector for the message.
     */
    public void setMessageFilter(String messageFilter) {
        // Must be set before subscribe(); a non-empty value becomes a JMSType selector.
        this.messageFilter = messageFilter;
    }

    /**
     * get an selector for the message.
     */
    public String getMessageFilter() {
        return messageFilter;
    }

    /**
     * subscribe on a destination (<code>Topic</code> or <code>Queue</code>) using the <code>MessageListener</code>.
     * @exception <code>JMSException</code> if there is failure in subscribing to the destination.
     */
    public void subscribe() throws JMSException {
        logger.entering(CLASS_NAME,"subscribe");
        // An unknown destination type throws before anything is looked up or opened.
        switch (destinationType) {
            case 0:
                subscribeOnTopic();
                break;
            case 1:
                subscribeOnQueue();
                break;
            default:
                throw new JMSException("Not a valid destination type");
        }
    }

    private void subscribeOnTopic() throws JMSException {
        logger.entering(CLASS_NAME,"subscribeOnTopic");
        try {
            logger.fine("Attempting subscribe on topic " + this.destinationName + " using factory " + this.connFactoryName);

            try {
                // A failed factory lookup becomes a JMSException naming the factory and the cause
                // message.
                tconFactory = (TopicConnectionFactory) PortableRemoteObject.narrow(ctx.lookup(connFactoryName), javax.jms.TopicConnectionFactory.class);
            } catch (NamingException tfe) {
                logger.log(Level.FINER, "NamingException subscribing with cfName: " + connFactoryName, tfe);
                String msg = "TopicConnectionFactory not found: " + this.connFactoryName + " (" + tfe.getMessage() + ")";
                JMSException ex = new JMSException(msg);
                logger.throwing(CLASS_NAME,"subscribeOnTopic", ex);
                throw ex;
            }

            // Non-transacted, auto-acknowledge session kept in a field so stop() can close it
            // later.
            tcon = tconFactory.createTopicConnection();
            tsession = tcon.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);

            try {
                topic = (Topic) PortableRemoteObject.narrow(ctx.lookup(this.destinationName), javax.jms.Topic.class);
            } catch (NamingException te) {
                // Example: if "events" does not resolve, "topic/events" is tried; if both fail the
                // error names both and carries the second lookup's message.
                String jdestinationName = "topic/" + this.destinationName;
                try {
                    topic = (Topic) PortableRemoteObject.narrow(ctx.lookup(jdestinationName), javax.jms.Topic.class);
                } catch (NamingException ne) {
                    throw new JMSException("Topic '" + destinationName + "' or '" + jdestinationName + "' not found: " + ne.getMessage());
                }
            }

            if (isJ2EE14Container) {
                createSubscriberInJ2EE14Container();
            } else {
                createSubscriber();
            }

        } catch (JMSException je) {
            // Closing the connection releases the session created on it; the rethrown exception
            // carries only the original message text.
            logger.throwing(CLASS_NAME,"subscribeOnTopic", je);
            if (tcon != null) {
                tcon.close();
            }
            throw new JMSException(je.getMessage());
        }
        logger.exiting(CLASS_NAME,"subscribeOnTopic");
    }

    private void createSubscriber() throws JMSException {
        if (this.messageFilter != null && !"".equals(messageFilter)) {
            // Example: a filter of ORDER gives the selector "JMSType = 'ORDER'"; the subscriber is
            // non-durable and noLocal is false.
            String msgSelector = "JMSType = '" + this.getMessageFilter() + "'";
            tsubscriber = tsession.createSubscriber(topic, msgSelector, false);
            logger.finest("JMSType:" + msgSelector);
        } else {
            tsubscriber = tsession.createSubscriber(topic);
        }

        // The listener is attached before start() so no message is delivered before it is in
        // place.
        tsubscriber.setMessageListener(this.listener);
        tcon.start();

        logger.info("Message Subscriber on topic " + this.destinationName + " started successfully...");
    }

    /**
     * Builds the same selector as createSubscriber but attaches no listener; callers receive
     * through getReceiver().
     */
    private void createSubscriberInJ2EE14Container() throws JMSException {
        if (this.messageFilter != null && !"".equals(messageFilter)) {
            String msgSelector = "JMSType = '" + this.getMessageFilter() + "'";
            mReceiver = tsession.createSubscriber(topic, msgSelector, false);
            logger.finest("JMSType:" + msgSelector);
        } else {
            mReceiver = tsession.createSubscriber(topic);
        }
        tcon.start();
        logger.info("Message Subscriber on topic " + this.destinationName + " started successfully...");
    }


    private void subscribeOnQueue() throws JMSException {
        logger.finer("Entering susbscribeOnQueue");
        try {
            logger.fine("Attempting subscribe on queue " + this.destinationName + " using factory " + this.connFactoryName);

            try {
                qconFactory = (QueueConnectionFactory) PortableRemoteObject.narrow(ctx.lookup(this.connFactoryName), javax.jms.QueueConnectionFactory.class);
            } catch (NamingException tfe) {

                String msg = "QueueConnectionFactory not found: " + this.connFactoryName + " (" + tfe.getMessage() + ")";
                logger.finest(msg);
                JMSException ex = new JMSException(msg);
                logger.throwing(CLASS_NAME,"subscribeOnQueue", ex);
                throw ex;
            }
            qcon = qconFactory.createQueueConnection();
            qsession = qcon.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);


            try {
                // Tries the plain name first, then "queue/" plus the name; if both fail the error
                // is "Queue not found" without the lookup detail.
                logger.info("Queue Destination Name : "+this.destinationName);
                queue = (Queue) PortableRemoteObject.narrow(ctx.lookup(this.destinationName), javax.jms.Queue.class);
            } catch (NamingException te) {
                try {

                    String jdestinationName ="queue/"+ this.destinationName;
                    queue = (Queue) PortableRemoteObject.narrow(ctx.lookup(jdestinationName), javax.jms.Queue.class);
                } catch (NamingException ne) {
                    throw new JMSException("Queue not found");
                }
            }

            if (isJ2EE14Container) {
                createReceiverInJ2EE14Container();
            } else {
                createReceiverDefault();
            }

        } catch (JMSException je) {
            // As on the topic path, the connection is closed and only the message text is
            // rethrown.
            logger.throwing(CLASS_NAME,"subscribeOnQueue", je);
            if (qcon != null) {
                qcon.close();
            }
            throw new JMSException(je.getMessage());
        }
        logger.exiting(CLASS_NAME,"subscribeOnQueue");
    }

    private void createReceiverDefault() throws JMSException {
        // Stays null when neither filter nor correlation id is set, so every message on the queue
        // is delivered.
        String messageSelector = null;

        if (messageFilter != null && !messageFilter.equals("")) {
            messageSelector = "JMSType = '" + this.messageFilter + "'";
        }

        // When both values are set, the correlation id selector replaces the type selector, so
        // only one condition is applied. A filter of A with id 42 gives "JMSCorrelationID = '42'".
        if (jmsCorrelationId != null && !jmsCorrelationId.equals("")) {
            messageSelector = "JMSCorrelationID = '" + this.jmsCorrelationId + "'";
        }

        if (messageSelector != null)
            qReceiver = qsession.createReceiver(queue, messageSelector);
        else
            qReceiver = qsession.createReceiver(queue);

        // Listener goes on before start() so delivery begins only once it is attached.
        qReceiver.setMessageListener(listener);
        qcon.start();
        logger.info("Message Subscriber on queue " + this.destinationName + " started successfully...");
    }

    /**
     * Applies the same selector rule as createReceiverDefault, correlation id replacing the type,
     * but attaches no listener; messages are taken through getReceiver().
     */
    private void createReceiverInJ2EE14Container() throws JMSException {
        String messageSelector = null;
        if (messageFilter != null && !messageFilter.equals("")) {
            messageSelector = "JMSType = '" + this.messageFilter + "'";
        }
        if (jmsCorrelationId != null && !jmsCorrelationId.equals("")) {
            messageSelector = "JMSCorrelationID = '" + this.jmsCorrelationId + "'";
        }
        if (messageSelector != null)
            mReceiver = qsession.createReceiver(queue, messageSelector);
        else
            mReceiver = qsession.createReceiver(queue);
        qcon.start();
        logger.info("Message Subscriber on queue " + this.destinationName + " started successfully...");

    }


    /**
     * stop the <code>MessageSubscriber</code>.
     */
    public void stop() throws JMSException {
        // Requires a successful subscribe() first, since it closes the fields that subscribe()
        // sets; a close failure is rethrown with only its message and skips the later closes, and
        // any type other than 0 or 1 does nothing.
        switch (destinationType) {
            case 0:
                try {
                    if (isJ2EE14Container)
                        mReceiver.close();
                    else
                        tsubscriber.close();

                    tsession.close();
                    tcon.close();
                } catch (JMSException je) {
                    throw new JMSException(je.getMessage());
                }
                break;
            case 1:
                try {
                    if (isJ2EE14Container)
                        mReceiver.close();
                    else
                        qReceiver.close();
                    qsession.close();
                    qcon.close();
                } catch (JMSException jee) {
                    throw new JMSException(jee.getMessage());
                }
                break;
        }
    }
    
    /**
     * get <code>MessageConsumer</code> for subscribing to the destination. 
     */
    
    public MessageConsumer getReceiver(){
        // Null in default mode and before subscribe(); in container mode it is the consumer
        // callers receive from.
        return mReceiver;
    }

    /**
     * get <code>JMSCorrelationId</code> for this subscription.
     */
    public String getJmsCorrelationId() {
        return jmsCorrelationId;
    }

    /**
     * set <code>JMSCorrelationId</code> for this subscription.
     */
    public void setJmsCorrelationId(String jmsCorrelationId) {
        // Must be set before subscribe(); it only affects queue subscriptions, where it overrides
        // the filter selector.
        this.jmsCorrelationId = jmsCorrelationId;
    }
}
