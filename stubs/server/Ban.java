/* Server replacement (see MssServer): 帮你办 do-something orders. */
package server;

public class Ban {
}
