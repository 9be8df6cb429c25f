/*
 * Holds one transacted JMS queue connection and session that QueueMessageReader and
 * QueueMessageSender build on. The constructor looks up the connection factory and the queue in
 * JNDI under java:/comp/env/jms/, opens the connection and session, then closes both naming
 * contexts. The connection stays open until close is called, either directly or from finalize.
 * Subclasses reach the shared objects through the protected getters.
 */
package com.lanladex.sa.im.common.queue;

import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

public abstract class QueueMessage {

	private static final Logger LOGGER = Logger.getLogger(QueueMessage.class); 
	
	protected String qcf = null;
	protected String queueBindName = null;
	protected String queueName = null;
	
	private QueueConnection queueConnection = null;
	private Queue queue = null;
	private QueueSession queueSession = null;
	
	/**
	 * Does not throw: any lookup or JMS failure is only logged, which leaves the connection, queue
	 * or session null, so subclasses then fail on first use.
	 */
	protected QueueMessage(String qcfIn, String queueBindNameIn, String queueNameIn) {
		LOGGER.debug("QueueMessage: " + qcfIn + ":" + queueBindNameIn + ":" + queueNameIn);
		
		InitialContext contextTop = null;
		Context context = null;
		
		try {
			qcf = qcfIn;
			queueBindName = queueBindNameIn;
			queueName = queueNameIn;
			contextTop = new InitialContext();
			context = (Context) contextTop.lookup("java:/comp/env/jms/");
			QueueConnectionFactory factory = (QueueConnectionFactory) context.lookup(qcf);
			queueConnection = factory.createQueueConnection();
			try {
				// The bind name is tried first; if it is not bound, the plain queue name is looked
				// up in the same context.
				queue = (Queue) context.lookup(queueBindName);
			} catch (NamingException e) {
				LOGGER.warn(queueBindName + " not bound. Running a unit test?");
				queue = (Queue) context.lookup(queueName);
			}
			// The session is transacted, so nothing sent or received takes effect until commit,
			// and JMS ignores the acknowledge mode argument for transacted sessions.
			queueSession = queueConnection.createQueueSession(true, Session.SESSION_TRANSACTED);
			LOGGER.debug("Successfully looked up queue");
		} catch (JMSException jmse) {
			LOGGER.error("JMSException: " + jmse);
		} catch (Exception e) {
			LOGGER.error("QueueMessage: " + e);
		} finally {
			// Want to gracefully close contexts here
			try {
				if (context != null) {
					context.close();
				}
			} catch (NamingException e) {
				LOGGER.warn("Error closing context. Ignoring");
			}
			try {
				if (contextTop != null) {
					contextTop.close();
				}
			} catch (NamingException e) {
				LOGGER.warn("Error closing context. Ignoring");
			}
		}
	}
	
	@Override
	public void finalize() {
		try {
			close();
		} catch (Exception e) {
			LOGGER.warn("Error closing QueueMessage");
		}
	}

	/**
	 * The connection is closed even if closing the session throws. Afterwards both fields are
	 * null, so a second call ends in NullPointerException.
	 */
	public void close() throws JMSException {
		try {
			queueSession.close();
		} finally {
			queueConnection.close();
		}
		queueSession = null;
		queueConnection = null;
	}
	
	protected final String getQcf() {
		return qcf;
	}

	protected final String getQueueBindName() {
		return queueBindName;
	}

	protected final String getQueueName() {
		return queueName;
	}
	
	protected final QueueConnection getQueueConnection() {
		return queueConnection;
	}
	
	protected final Queue getQueue() {
		return queue;
	}
	
	protected final QueueSession getQueueSession() {
		return queueSession;
	}

}
