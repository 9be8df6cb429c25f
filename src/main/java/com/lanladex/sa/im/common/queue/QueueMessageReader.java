/*
 * Receives messages one at a time from the queue set up by QueueMessage, committing the session
 * after each receive.
 */
package com.lanladex.sa.im.common.queue;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.QueueReceiver;

import org.apache.log4j.Logger;

public class QueueMessageReader extends QueueMessage {
	
	private static final Logger logger = Logger.getLogger(QueueMessage.class);

	private QueueReceiver queueReceiver;
	
	public QueueMessageReader(String qcf , String queueBindName, String queueName) throws JMSException {
		super(qcf, queueBindName, queueName);
		// The connection must be started, or receive never delivers a message.
		super.getQueueConnection().start();
		queueReceiver = super.getQueueSession().createReceiver(super.getQueue());
		if (logger.isDebugEnabled())
			logger.debug("QueueMessageReader started"); 
	}
	
	@Override
	public void close() throws JMSException {
		queueReceiver.close();
		super.close();
	}
	
	public Message readMessage() throws JMSException {
		// Waits up to 1000 ms and returns null if nothing arrives. Commit runs either way and
		// completes the consumption of any message received.
		Message message = queueReceiver.receive(1000);
		super.getQueueSession().commit();
		return message;
	}
	
}
