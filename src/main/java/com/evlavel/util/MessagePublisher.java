/*
 * Sends one JMS message to a topic or a queue whose connection factory and destination are looked
 * up by name in a JNDI context. The constructor fixes the context, destination type and both
 * names. Setters supply the payload, body kind, optional JMSType value and optional correlation
 * id, and must be called before publish(), which reads them. publish() dispatches to a topic or
 * queue routine that opens its own connection, session and producer, builds and sends the message,
 * and closes what it opened in a finally block, so no JMS resources outlive a call.
 */
package com.evlavel.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.logging.Logger;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Only configuration is kept in fields, so one instance can publish repeatedly, for example after
 * changing the payload between calls.
 */
public class MessagePublisher implements JMSNames {

    /**
     * Used both as the logger name and as the source class in every entering and throwing log
     * call.
     */
    private static final String CLASS_NAME = "com.evlavel.util.MessagePublisher";
    private static final Logger logger = Logger.getLogger(CLASS_NAME);
    /**
     * Every factory and destination lookup goes through this context; nothing is cached from it.
     */
    private Context ctx = null;
    // 0 = topic, 1 = queue
    private int destinationType = 0;
    /**
     * JNDI name of the topic or queue, resolved again on each isValid() and publish() call.
     */
    private String destinationName = null;
    /**
     * JNDI name of the connection factory; on publish it is narrowed to the topic or queue factory
     * type according to destinationType.
     */
    private String connFactoryName = null;
    /**
     * Left null until setPayload; with a null payload a text message fails on toString, and a
     * bytes message fails in convertObjectToByteArray with an IOException that reaches the caller
     * as a JMSException.
     */
    private Object payload = null;
    /**
     * When non-null and non-empty it is written as the JMSType header, which a MessageSubscriber
     * with the same filter selects on through "JMSType = '...'".
     */
    private String messageFilter = null;
    // 0 = text, 1 = bytes, anything else = object
    private int messageType = 2;

    /**
     * Written to JMSCorrelationID whenever it is non-null; unlike the filter, an empty string is
     * still set.
     */
    private String jmsCorrelationId = null;

    /**
     * constructor.
     */
    public MessagePublisher(Context ctx,
            int destinationType,
            String destinationName,
            String connFactoryName) {
        //entering function
        logger.entering(CLASS_NAME,"MessagePublisher",new Object [] {ctx,"destinationType: "+destinationType,"destinationName: "+destinationName,"connFactoryName: "+connFactoryName});
        // No lookup happens here, so a wrong name only shows up in isValid() or publish().
        this.ctx = ctx;
        this.destinationType = destinationType;
        this.destinationName = destinationName;
        this.connFactoryName = connFactoryName;
    }

    /**
     * validate destination and connection factory.
     * @return <code>true</code> if both destination and connection factory is valid, <code>false</code> otherwise.
     */
    public boolean isValid() {
        // Starts false so that a destination type other than 0 or 1, which matches no case,
        // returns false.
        boolean valid = false;
        try {
            switch (destinationType) {

                case 0:
                    // Both the factory and the topic are looked up and narrowed to their JMS
                    // types; only a NamingException from the lookups is turned into false.
                    PortableRemoteObject.narrow(ctx.lookup(connFactoryName), javax.jms.TopicConnectionFactory.class);
                    PortableRemoteObject.narrow(ctx.lookup(destinationName), javax.jms.Topic.class);
                    valid = true;
                    break;

                case 1:
                    PortableRemoteObject.narrow(ctx.lookup(connFactoryName), javax.jms.QueueConnectionFactory.class);
                    // For a queue the factory is narrowed, while the destination only has to
                    // resolve to some object.
                    ctx.lookup(destinationName);
                    valid = true;
                    break;
            }
        } catch (NamingException ne) {
            // throwing exception
            logger.throwing(CLASS_NAME,"isValid", ne);
            valid = false;
        }

        return valid;
    }

    /**
     * set an selector for the message.
     */
    public void setMessageFilter(String messageFilter) {
        this.messageFilter = messageFilter;
    }

    /**
     * get an selector for the message.
     */
    public String getMessageFilter() {
        return messageFilter;
    }

    /**
     * publish the message.
     * @exception <code>JMSException</code> if there is failure in publishing the message.
     */
    public void publish() throws JMSException {
        // An unknown destination type throws before any lookup or connection is made.
        switch (destinationType) {
            case 0:
                publishOnTopic();
                break;

            case 1:
                publishOnQueue();
                break;
            default:
                throw new JMSException("Not a valid destination type");

        }
    }

    /**
     * Uses a non-transacted, auto-acknowledge session and closes publisher, session and connection
     * in reverse order of creation whether or not the send succeeds.
     */
    private void publishOnTopic() throws JMSException {
        TopicConnectionFactory tconFactory = null;
        TopicConnection tcon = null;
        TopicSession tsession = null;
        TopicPublisher tpublisher = null;
        Topic topic = null;
        Message message = null;

        try {
            logger.fine("Attempting publish on topic " + this.destinationName + " using factory " + this.connFactoryName);
            try {
                tconFactory = (TopicConnectionFactory) PortableRemoteObject.narrow(ctx.lookup(connFactoryName), javax.jms.TopicConnectionFactory.class);
            } catch (NamingException tfe) {

                // Thrown inside the outer try, this exception is also caught and logged again by
                // the outer JMSException handler before it reaches the caller.
                String msg = "TopicConnectionFactory not found: " + this.connFactoryName + " (" + tfe.getMessage() + ")";
                logger.finest(msg);
                JMSException ex = new JMSException(msg);
                logger.throwing(CLASS_NAME,"publishOnTopic", ex);
                throw ex;
            }
            // The connection exists before the topic lookup, so a missing topic still leaves a
            // connection, which the finally block closes.
            tcon = tconFactory.createTopicConnection();
            tsession = tcon.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
            try {
                topic = (Topic) PortableRemoteObject.narrow(ctx.lookup(destinationName), javax.jms.Topic.class);
            } catch (NamingException ne) {
                logger.throwing(CLASS_NAME,"publishOnTopic", ne);
                // Only the fixed text is carried; the NamingException detail goes to the log
                // alone.
                throw new JMSException("Topic not found ");
            }
            tpublisher = tsession.createPublisher(topic);

            // Body kind follows messageType: 0 gives text from toString(), 1 gives bytes, anything
            // else gives an object message. Example: payload Integer 5 with type 0 sends the text
            // "5"; with type 1 it sends the serialized form of the Integer.
            if (messageType == 0) {
                logger.finer("creating text message from payload: " + this.payload);
                message = tsession.createTextMessage(this.payload.toString());
            } else if (messageType == 1) {
                logger.finer("creating bytes message from payload: " + this.payload);
                message = tsession.createBytesMessage();
                ((BytesMessage) message).writeBytes(convertObjectToByteArray(this.payload));
            } else {
                logger.finer("creating object message from payload: " + this.payload);
                // An object message needs the payload to implement Serializable, which the cast on
                // the next line requires.
                message = tsession.createObjectMessage();
                ((ObjectMessage) message).setObject((java.io.Serializable) this.payload);
            }
            tcon.start();

            // The filter is applied after the body is built; null and empty filters leave JMSType
            // unset.
            if (this.messageFilter != null && !"".equals(messageFilter)) {
                message.setJMSType(this.messageFilter);
                logger.fine("JMSType:" + this.messageFilter);
            }

            if (jmsCorrelationId != null) {
                message.setJMSCorrelationID(this.jmsCorrelationId);
                logger.fine("JMSCorrelationId:" + this.jmsCorrelationId);
            }
            tpublisher.publish(message);
            logger.fine("message published successfully on topic " + this.destinationName);
        } catch (JMSException je) {
            logger.throwing(CLASS_NAME,"publishOnTopic", je);
            throw je;
        } catch (IOException ie) {
            // Only convertObjectToByteArray declares IOException here; its message becomes the
            // JMSException text, so the caller sees one exception type for every failure.
            logger.throwing(CLASS_NAME,"publishOnTopic", ie);
            throw new JMSException(ie.getMessage());
        } finally {
            // Close failures are logged at fine level and swallowed, so the caller only sees the
            // outcome of the send.
            try {
                if (tpublisher != null) {
                    tpublisher.close();
                }
                if (tsession != null) {
                    tsession.close();
                }
                if (tcon != null) {
                    tcon.close();
                }
            } catch (JMSException fje) {
                logger.fine("Got JMSException while closing the topic publisher" + fje.getMessage());
            }
        }
    }

    /**
     * Follows the same steps as publishOnTopic with a QueueSender, a non-transacted
     * auto-acknowledge session and the same body, header and cleanup rules.
     */
    private void publishOnQueue() throws JMSException {
        QueueConnectionFactory qconFactory = null;
        QueueConnection qcon = null;
        QueueSession qsession = null;
        QueueSender qsender = null;
        Queue queue = null;
        Message message = null;

        try {

            logger.fine("Attempting publish on queue " + this.destinationName + " using factory " + this.connFactoryName);
            try {
                qconFactory = (QueueConnectionFactory) PortableRemoteObject.narrow(ctx.lookup(this.connFactoryName), javax.jms.QueueConnectionFactory.class);
            } catch (NamingException tfe) {
                String msg = "QueueConnectionFactory not found: " + this.connFactoryName + " (" + tfe.getMessage() + ")";
                logger.finest(msg);
                JMSException ex = new JMSException(msg);
                logger.throwing(CLASS_NAME,"publishOnQueue", ex);
                throw ex;
            }
            qcon = qconFactory.createQueueConnection();
            qsession = qcon.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
            try {
                // The queue is cast directly after the lookup; a NamingException becomes "Queue
                // not found" without being logged here.
                queue = (Queue) ctx.lookup(this.destinationName);
            } catch (NamingException que) {
                throw new JMSException("Queue not found");
            }
            qsender = qsession.createSender(queue);

            // Same body selection as the topic path: 0 text, 1 bytes, anything else an object
            // message.
            if (messageType == 0) {
                message = qsession.createTextMessage(this.payload.toString());
            } else if (messageType == 1) {
                message = qsession.createBytesMessage();
                ((BytesMessage) message).writeBytes(convertObjectToByteArray(this.payload));
            } else {
                message = qsession.createObjectMessage();
                ((ObjectMessage) message).setObject((java.io.Serializable) this.payload);
            }
            qcon.start();

            if (this.messageFilter != null && !"".equals(messageFilter)) {
                message.setJMSType(this.messageFilter);
                logger.fine("JMSType:" + this.messageFilter);
            }

            // Set whenever non-null, as on the topic path.
            if (jmsCorrelationId != null) {
                message.setJMSCorrelationID(this.jmsCorrelationId);
            }
            qsender.send(message);
            logger.fine("message published successfully on queue " + this.destinationName);
        } catch (JMSException je) {
            logger.throwing(CLASS_NAME,"publicOnQueue", je);
            throw je;
        } catch (IOException ie) {
            logger.throwing(CLASS_NAME,"publicOnQueue", ie);
            throw new JMSException(ie.getMessage());
        } finally {
            // Closes sender, session and connection; close errors are logged and not rethrown.
            try {
                if (qsender != null) {
                    qsender.close();
                }
                if (qsession != null) {
                    qsession.close();
                }
                if (qcon != null) {
                    qcon.close();
                }
            } catch (JMSException fje) {
                logger.fine("Got JMSException while closing the queue sender" + fje.getMessage());
            }
        }
    }

    /**
     * get JMSCorrelationId for this message.
     */
    public String getJMSCorrelationId() {
        return jmsCorrelationId;
    }

    /**
     * set JmsCorrelationId on this message.
     */
    public void setJMSCorrelationId(String jmsCorrelationId) {
        // Read at send time, so it must be set before publish() to take effect.
        this.jmsCorrelationId = jmsCorrelationId;
    }

    /**
     * set message type.
     */
    public void setMessageType(int messageType) {
        // 0 selects a text message, 1 a bytes message, and any other value, including the default
        // 2, an object message.
        this.messageType = messageType;
    }

    /**
     * set the payload for this message.
     */
    public void setPayload(Object object) {
        // Stored by reference and read only when publish() builds the message.
        this.payload = object;
    }

    /**
     * convert Object to byte array.
     *@return <code>byte []</code> message as bytes.
     *@exception <code>IOException</code> if there is error in converting object to byte array.
     */
    private byte[] convertObjectToByteArray(Object object) throws IOException {

        byte[] byteArray = null;

        // A byte[] payload is sent as is, for example {1, 2, 3} as exactly those three bytes; any
        // other object is written with Java serialization, which needs it to be Serializable or
        // ObjectOutputStream throws an IOException.
        if (object != null) {
            if (object instanceof byte[]) {
                byteArray = (byte[]) object;
            } else {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(baos);
                oos.writeObject(object);
                // Flushes buffered serialized data into the array stream before its contents are
                // copied out.
                oos.flush();
                byteArray = baos.toByteArray();
            }
        } else {
            // A null payload is reported as an IOException, which publish routines rethrow as a
            // JMSException.
            IOException io = new IOException("object_is_null");
            logger.throwing(CLASS_NAME,"convertObjectToByteArray", io);
            throw io;
        }
        return byteArray;
    }

}
