/*
 * Declares a class with no fields or methods.
 */
package rs.evvinor.msg.tools.system;

public class LinuxIdleTime {
}
