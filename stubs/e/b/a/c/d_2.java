// Stand-in for the ping library, which no registry serves: tells that a ping is over.
package e.b.a.c;

public class d_2 {
}
