/*
 * Empty panel type that adds nothing to its base class.
 */
package rs.evvinor.msg.widgetTopic.panel;

import rs.evvinor.swing.PzPanel;

public class PnlTopic extends PzPanel
{
}
