/*
 * Sends text or object messages to the queue set up by QueueMessage, committing the transacted
 * session after every send so that each message is its own transaction. Both sendMessage overloads
 * log a JMSException at debug level and rethrow it.
 */
package com.lanladex.sa.im.common.queue;

import java.io.Serializable;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.QueueSender;
import javax.jms.TextMessage;

import org.apache.log4j.Logger;

public class QueueMessageSender extends QueueMessage {

	private static final Logger logger = Logger.getLogger(QueueMessageSender.class);

	private QueueSender queueSender = null;

	public QueueMessageSender(String qcf, String queueBindName, String queueName) throws JMSException {
		super(qcf, queueBindName, queueName);
		recreateSession();
	}

	/**
	 * Only makes a new sender on the existing session; the session and the connection are kept.
	 */
	public void recreateSession() throws JMSException {
		queueSender = super.getQueueSession().createSender(super.getQueue());
	}

	public ObjectMessage createObjectMessage(Serializable message) throws JMSException {
		return super.getQueueSession().createObjectMessage(message);
	}

	public TextMessage createTextMessage(String message) throws JMSException {
		return super.getQueueSession().createTextMessage(message);
	}

	public void sendMessage(String message) throws JMSException {
		try {
			TextMessage txtMessage = createTextMessage(message);
			sendMessage(txtMessage);
		} catch (JMSException jmse) {
			logger.debug("sendMessage JMSException: " + jmse);
			throw jmse;
		}
	}

	/**
	 * Stamps a queueName string property holding this object's queue name and a fixed correlation
	 * ID before sending. JMS keeps a received message's properties read-only, so such a message
	 * needs MessageUtil.setMessageAsWritable first, or setStringProperty throws.
	 */
	public void sendMessage(Message message) throws JMSException {
		try {	
			message.setStringProperty("queueName", queueName);
			message.setJMSCorrelationID("123");
			queueSender.send(message);
			super.getQueueSession().commit();
		} catch (JMSException jmse) {
			logger.debug("sendMessage JMSException: " + jmse);
			throw jmse;
		}
	}

}
