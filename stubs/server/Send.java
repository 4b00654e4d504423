/* Server replacement (see MssServer): 帮你送 send orders. */
package server;

public class Send {
}
