/* Stand-in for the Play in-app update library (an app-store service): the install state. */
package c.c.a.d.a.b;

public class d_2 extends b_2 {
    /** Install status: 4 installed, 11 downloaded. */
    public final int a;

    public d_2(int status) {
        a = status;
    }
}
