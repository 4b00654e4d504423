/* Server replacement (see MssServer): loading and saving changes of placed send and do-something orders. */
package server;

public class Edit {
}
