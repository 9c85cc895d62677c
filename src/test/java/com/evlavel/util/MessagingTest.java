/*
 * Runs MessagePublisher and MessageSubscriber against an embedded ActiveMQ broker reached over the
 * in-VM transport, with JNDI from the ActiveMQ context factory. In these tests, destination type 0
 * is a topic and 1 a queue. Names under dynamicTopics/ and dynamicQueues/ let JNDI create the
 * destinations on lookup. Listener callbacks push messages into a blocking queue that the tests
 * poll with timeouts, so an undelivered message fails the test after seconds instead of hanging
 * it.
 */
package com.evlavel.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.TextMessage;
import javax.naming.Context;
import javax.naming.InitialContext;

import org.apache.activemq.broker.BrokerService;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class MessagingTest {

    private static final String CF = "ConnectionFactory";
    private static BrokerService broker;
    private static Context ctx;

    @BeforeClass
    public static void startBroker() throws Exception {
        broker = new BrokerService();
        broker.setBrokerName("evlavel");
        // With no persistence and no JMX, the broker lives only in memory, so each class run
        // starts with empty destinations.
        broker.setPersistent(false);
        broker.setUseJmx(false);
        broker.addConnector("vm://evlavel");
        broker.start();
        broker.waitUntilStarted();
        Hashtable env = new Hashtable();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.activemq.jndi.ActiveMQInitialContextFactory");
        // create=false makes clients attach to the broker started above instead of starting
        // another embedded one.
        env.put(Context.PROVIDER_URL, "vm://evlavel?create=false");
        ctx = new InitialContext(env);
    }

    @AfterClass
    public static void stopBroker() throws Exception {
        // Closes the JNDI context before stopping the broker it connects to.
        ctx.close();
        broker.stop();
        broker.waitUntilStopped();
    }

    @Test
    public void topicDeliversOnlyMatchingFilterUntilStopped() throws Exception {
        LinkedBlockingQueue<Message> got = new LinkedBlockingQueue<Message>();
        MessageSubscriber sub = new MessageSubscriber(ctx, 0, "dynamicTopics/orders", CF, got::add);
        // The filter matches on the JMS type, and the publisher's filter becomes the JMSType, as
        // the assertion below shows. The INVOICE message is therefore not delivered.
        sub.setMessageFilter("ORDER");
        sub.subscribe();
        MessagePublisher pub = new MessagePublisher(ctx, 0, "dynamicTopics/orders", CF);
        pub.setMessageType(0);
        pub.setPayload("skip");
        pub.setMessageFilter("INVOICE");
        pub.publish();
        pub.setPayload("hello");
        pub.setMessageFilter("ORDER");
        pub.publish();
        // Polls for up to 5 seconds, since delivery to the listener is asynchronous.
        Message m = got.poll(5, TimeUnit.SECONDS);
        assertEquals("hello", ((TextMessage) m).getText());
        assertEquals("ORDER", m.getJMSType());
        sub.stop();
        // Sends the ORDER message again after stop; it must not arrive within a second.
        pub.publish();
        assertNull(got.poll(1, TimeUnit.SECONDS));
    }

    @Test
    public void queueDeliversSerializedBytesForMatchingCorrelationIdOnly() throws Exception {
        // A list mixing a String and an Integer, which message type 1 sends as Java-serialized
        // bytes.
        ArrayList payload = new ArrayList(Arrays.asList("a", 7));
        MessagePublisher pub = new MessagePublisher(ctx, 1, "dynamicQueues/jobs", CF);
        pub.setMessageType(1);
        pub.setPayload(payload);
        pub.setJMSCorrelationId("other");
        // Both messages are sent before any subscriber exists, so they rely on the queue holding
        // them. Only the one with correlation id 42 may be delivered.
        pub.publish();
        pub.setJMSCorrelationId("42");
        pub.publish();
        LinkedBlockingQueue<Message> got = new LinkedBlockingQueue<Message>();
        MessageSubscriber sub = new MessageSubscriber(ctx, 1, "dynamicQueues/jobs", CF, got::add);
        sub.setJmsCorrelationId("42");
        sub.subscribe();
        try {
            BytesMessage m = (BytesMessage) got.poll(5, TimeUnit.SECONDS);
            assertEquals("42", m.getJMSCorrelationID());
            byte[] b = new byte[(int) m.getBodyLength()];
            m.readBytes(b);
            // The body is read back with ObjectInputStream and must equal the original list.
            assertEquals(payload, new ObjectInputStream(new ByteArrayInputStream(b)).readObject());
            // The message with correlation id "other" must stay undelivered.
            assertNull(got.poll(1, TimeUnit.SECONDS));
        } finally {
            sub.stop();
        }
    }

    @Test
    public void webSphereModeUsesReceiverInsteadOfListener() throws Exception {
        LinkedBlockingQueue<Message> got = new LinkedBlockingQueue<Message>();
        // The property is read when the subscriber is constructed, so clearing it straight
        // afterwards does not change this subscriber's mode.
        System.setProperty("evlavel.application.server", "WebSphere-6.0.x");
        MessageSubscriber sub;
        try {
            sub = new MessageSubscriber(ctx, 0, "dynamicTopics/ws", CF, got::add);
        } finally {
            System.clearProperty("evlavel.application.server");
        }
        sub.subscribe();
        try {
            MessagePublisher pub = new MessagePublisher(ctx, 0, "dynamicTopics/ws", CF);
            pub.setMessageType(0);
            pub.setPayload("pull me");
            pub.publish();
            // The message is pulled through the receiver, and the callback queue must stay empty,
            // which shows that no listener was registered.
            Message m = sub.getReceiver().receive(5000);
            assertEquals("pull me", ((TextMessage) m).getText());
            assertTrue(got.isEmpty());
        } finally {
            sub.stop();
        }
    }

    @Test
    public void validityAndBadDestinationType() throws Exception {
        assertTrue(new MessagePublisher(ctx, 0, "dynamicTopics/v", CF).isValid());
        assertTrue(new MessagePublisher(ctx, 1, "dynamicQueues/v", CF).isValid());
        // An unknown connection-factory name makes isValid return false instead of throwing.
        assertFalse(new MessagePublisher(ctx, 0, "dynamicTopics/v", "NoSuchFactory").isValid());
        // Type 2 is neither a topic nor a queue. Construction succeeds, and the rejection comes
        // only from publish as a JMSException.
        MessagePublisher bad = new MessagePublisher(ctx, 2, "dynamicTopics/v", CF);
        bad.setPayload("x");
        try {
            bad.publish();
            fail("destination type 2 must be rejected");
        } catch (JMSException expected) {
        }
    }
}
