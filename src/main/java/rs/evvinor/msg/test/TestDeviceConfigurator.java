package rs.evvinor.msg.test;

/**
 * Declares an empty class with no fields or methods.
 */
public class TestDeviceConfigurator {
}
