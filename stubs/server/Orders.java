/* Server replacement (see MssServer): my orders: lists, cancel, finish, track, modify, and the courier stand-in. */
package server;

public class Orders {
}
