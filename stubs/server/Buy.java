/* Server replacement (see MssServer): 帮你买 buy orders. */
package server;

public class Buy {
}
