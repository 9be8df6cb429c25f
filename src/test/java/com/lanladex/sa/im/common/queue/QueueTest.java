/*
 * Sends and reads JMS messages through QueueMessageSender and QueueMessageReader against an
 * embedded, non-persistent ActiveMQ broker, with the connection factory and the queue bound under
 * JNDI names. A fresh sender and reader are opened before each test and closed after it. The tests
 * check delivery order, the queueName property and correlation ID that sent messages carry, and a
 * null read once the queue is empty. They also check that MessageUtil makes a received read-only
 * message writable while keeping its properties.
 */
package com.lanladex.sa.im.common.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.lanladex.sa.im.common.util.InitialContextUnitTestSupport;

import javax.jms.Message;
import javax.jms.MessageNotWriteableException;
import javax.jms.ObjectMessage;
import javax.jms.TextMessage;
import javax.naming.InitialContext;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQQueue;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class QueueTest {

	private static BrokerService broker;

	@BeforeClass
	public static void startBroker() throws Exception {
		broker = new BrokerService();
		// Nothing is kept on disk and JMX is off, so each run starts with an empty queue.
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.start();
		InitialContext context = InitialContextUnitTestSupport.createContext();
		context.rebind("java:/comp/env/jms/orderFactory",
				new ActiveMQConnectionFactory("vm://localhost?broker.persistent=false"));
		context.rebind("java:/comp/env/jms/OrderQueue", new ActiveMQQueue("orders"));
	}

	@AfterClass
	public static void stopBroker() throws Exception {
		broker.stop();
	}

	private QueueMessageSender sender;

	private QueueMessageReader reader;

	@Before
	public void open() throws Exception {
		// Each is given only the last segments of the two bound names, plus "orders", which comes
		// back below as the queueName property.
		sender = new QueueMessageSender("orderFactory", "OrderQueue", "orders");
		reader = new QueueMessageReader("orderFactory", "OrderQueue", "orders");
	}

	@After
	public void close() throws Exception {
		// Closing both after every test releases their connections before the next test opens new
		// ones.
		sender.close();
		reader.close();
	}

	@Test
	public void sendsAndReadsTaggedMessages() throws Exception {
		sender.sendMessage("order 1");
		// A message sent before the session is recreated still arrives, and sending works on the
		// new session.
		sender.recreateSession();
		sender.sendMessage(sender.createObjectMessage(Integer.valueOf(2)));
		sender.sendMessage(sender.createTextMessage("order 3"));

		TextMessage first = (TextMessage) reader.readMessage();
		assertEquals("order 1", first.getText());
		assertEquals("orders", first.getStringProperty("queueName"));
		// Every message the sender sends carries the correlation ID "123".
		assertEquals("123", first.getJMSCorrelationID());
		assertEquals(2, ((ObjectMessage) reader.readMessage()).getObject());
		assertEquals("order 3", ((TextMessage) reader.readMessage()).getText());
		// With the queue drained, readMessage returns null.
		assertNull(reader.readMessage());
	}

	@Test
	public void makesAReceivedMessageWritable() throws Exception {
		sender.sendMessage("order 4");
		Message message = reader.readMessage();
		// The properties of a received JMS message are read-only, hence
		// MessageNotWriteableException.
		assertThrows(MessageNotWriteableException.class, () -> message.setStringProperty("state", "seen"));

		// After this call, properties can be set again and existing ones such as queueName are
		// kept.
		MessageUtil.setMessageAsWritable(message);

		message.setStringProperty("state", "seen");
		assertEquals("orders", message.getStringProperty("queueName"));
		assertEquals("seen", message.getStringProperty("state"));
	}
}
