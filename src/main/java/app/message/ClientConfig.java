/*
 * Empty configuration type that ClientHolder holds, with no fields or methods of its own.
 */
package app.message;

public class ClientConfig {
}
