/* Server replacement (see MssServer): accounts: log in, register, find password. */
package server;

public class Account {
}
