// Stand-in server codes: giving, transferring, donating and recharging flow; bills and account detail.
package stubserver;

final class GiveCodes {
	static void register(FlowServer s) {
	}
}
