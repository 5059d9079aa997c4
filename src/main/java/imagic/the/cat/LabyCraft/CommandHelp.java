package imagic.the.cat.LabyCraft;

/**
 * What /labycraft help shows of one command, and the permission that the command needs.
 */
public class CommandHelp {
	private String usage;
	private String description;
	/**
	 * plugin.yml must declare exactly the permissions that the help entries name, as the test
	 * checks.
	 */
	private String permission;

	public CommandHelp(String usage, String description, String permission) {
		this.usage = usage;
		this.description = description;
		this.permission = permission;
	}

	public String getUsage() { return usage; }

	public String getDescription() { return description; }

	public String getPermission() { return permission; }
}
