/*
 * Paints a top-to-bottom gradient once enabled with colors set; setGradient ignores its direction.
 */
package rs.evvinor.swing;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * Stand-in for the host's panel: a JPanel that can paint a gradient background.
 */
public class PzPanel extends JPanel {

	public static final int GRADIENT_NORTH_SOUTH = 0;

	private Color from;
	private Color to;
	private boolean paintGradient;

	public void setGradient(Color from, Color to, int direction) {
		this.from = from;
		this.to = to;
	}

	public void setPaintGradient(boolean paintGradient) {
		this.paintGradient = paintGradient;
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (paintGradient && from != null) {
			((Graphics2D) g).setPaint(new GradientPaint(0, 0, from, 0, getHeight(), to));
			g.fillRect(0, 0, getWidth(), getHeight());
		} else {
			super.paintComponent(g);
		}
	}
}
