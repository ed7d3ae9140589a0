// Stand-in server codes: friends, share groups and sharing flow with a friend.
package stubserver;

final class FriendCodes {
	static void register(FlowServer s) {
	}
}
