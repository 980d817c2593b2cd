/* Stand-in for the Play in-app update library (an app-store service): the remote service type. */
package c.c.a.d.a.c;

/** The type of the service a connection talks to; the stand-in has no remote side. */
public interface f_2 {
}
