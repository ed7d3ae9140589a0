// Stand-in server codes: family circles and red bags.
package stubserver;

final class FamilyCodes {
	static void register(FlowServer s) {
	}
}
