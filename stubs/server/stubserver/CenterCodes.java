// Stand-in server codes: personal centre, suggestions and other pages.
package stubserver;

final class CenterCodes {
	static void register(FlowServer s) {
	}
}
