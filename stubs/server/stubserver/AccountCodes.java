// Stand-in server codes: account jobs (register, passwords, binding, real name, delete account, log out).
package stubserver;

final class AccountCodes {
	static void register(FlowServer s) {
	}
}
