package host;

import java.util.HashMap;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import rs.evvinor.msg.action.interfaces.ActionGroupInterface;
import rs.evvinor.msg.action.interfaces.ActionInterface;

/**
 * Stand-in for an action plug-in that the host hands in: PORUKA shows its TEXT parameter to the
 * user, ISPIS prints its parameters.
 */
public class PorukaActions implements ActionGroupInterface {

	private final Vector<ActionInterface> group = new Vector<ActionInterface>();

	public PorukaActions() {
		group.add(new Akcija("PORUKA", "Prikazuje poruku korisniku.", "Parametar TEXT je tekst poruke.",
				"ID:PORUKA;TEXT:Dobar dan"));
		group.add(new Akcija("ISPIS", "Ispisuje parametre akcije na konzolu.", "Svi parametri se ispisuju.",
				"ID:ISPIS;BROJ:42"));
	}

	@Override
	public void destroyGroup() {
		group.clear();
	}

	@Override
	public String getInfoOnActionGroup() {
		return "Akcije za poruke";
	}

	@Override
	public int getNumerOfRegisteredActions() {
		return group.size();
	}

	@Override
	public Vector<ActionInterface> getGroup() {
		return group;
	}

	@Override
	public String getGroupId() {
		return "PORUKE";
	}

	public static class Akcija implements ActionInterface {

		private String id;
		private final String info;
		private final String usage;
		private final String example;

		public Akcija(String id, String info, String usage, String example) {
			this.id = id;
			this.info = info;
			this.usage = usage;
			this.example = example;
		}

		@Override
		public boolean runAction(final HashMap<String, String> parameters) {
			if (id.equals("PORUKA")) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						JOptionPane.showMessageDialog(null, parameters.get("TEXT"), "Poruka", JOptionPane.INFORMATION_MESSAGE);
					}
				});
			} else {
				System.out.println("Akcija " + id + ": " + parameters);
			}
			return true;
		}

		@Override
		public String getActionId() {
			return id;
		}

		@Override
		public void setActionId(String id) {
			this.id = id;
		}

		@Override
		public String getActionInfo() {
			return info;
		}

		@Override
		public String getActionUsage() {
			return usage;
		}

		@Override
		public int getApprovedLevel() {
			return 0;
		}

		@Override
		public String getUsageExample() {
			return example;
		}
	}
}
