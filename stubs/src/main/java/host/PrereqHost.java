// Stand-in for the installer host, which cannot be had here: it does the host's part and no more.
// It builds the evaluation context from its arguments, evaluates Prereq and prints each status.
package host;

import com.ibm.cic.agent.core.api.IAgent;
import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.common.core.model.IOffering;
import com.ibm.cic.common.core.model.ISelectionExpression.EvaluationContext;
import com.syrerio.dsm.gui.prereq.Prereq;

import java.util.Arrays;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;

public class PrereqHost {
	private static final String USAGE = "Arguments: [install|update|neither] [prereq|applicability] [offering id]";

	public static void main(String[] args) {
		String job = args.length > 0 ? args[0] : "install";
		String check = args.length > 1 ? args[1] : "prereq";
		String offeringId = args.length > 2 ? args[2] : "com.syrerio.dsm.gui.offering";
		if (!Arrays.asList("install", "update", "neither").contains(job)
				|| !Arrays.asList("prereq", "applicability").contains(check)) {
			System.err.println(USAGE);
			System.exit(2);
		}
		print(new Prereq().evaluate(context(job, check.equals("prereq"), offeringId)), "");
	}

	interface Context extends EvaluationContext, IAdaptable {
	}

	/** A context that answers the agent and a plan of one job of the given kind and offering. */
	public static EvaluationContext context(String job, boolean checkingPrerequisites, String offeringId) {
		IAgent agent = () -> checkingPrerequisites;
		IOffering offering = () -> () -> offeringId;
		IAgentJob[] jobs = { new IAgentJob() {
			public IOffering getOffering() {
				return offering;
			}

			public boolean isInstall() {
				return job.equals("install");
			}

			public boolean isUpdate() {
				return job.equals("update");
			}
		} };
		return new Context() {
			public <T> T getAdapter(Class<T> adapter) {
				if (adapter == IAgent.class) {
					return adapter.cast(agent);
				}
				return adapter == IAgentJob[].class ? adapter.cast(jobs) : null;
			}
		};
	}

	private static void print(IStatus status, String indent) {
		String severity = switch (status.getSeverity()) {
			case IStatus.OK -> "OK";
			case IStatus.INFO -> "INFO";
			case IStatus.WARNING -> "WARNING";
			case IStatus.ERROR -> "ERROR";
			default -> "CANCEL";
		};
		System.out.println(indent + severity + ": " + status.getMessage().replace("\n", "\n" + indent + "  "));
		for (IStatus child : status.getChildren()) {
			print(child, indent + "  ");
		}
	}
}
