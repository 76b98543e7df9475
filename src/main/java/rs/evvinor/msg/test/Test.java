/*
 * Holds an empty main method that does nothing when run.
 */
package rs.evvinor.msg.test;

import javax.jms.JMSException;

public class Test {

	public static void main(String[] args) throws JMSException {
	}
}
