// Stand-in server codes: buying flow, paying, orders and day packages.
package stubserver;

final class OrderCodes {
	static void register(FlowServer s) {
	}
}
