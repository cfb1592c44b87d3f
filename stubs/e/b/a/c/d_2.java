// Stand-in for the ping library, which no registry serves: what a finished ping sums up.
package e.b.a.c;

public class d_2 {
    public final int replies;

    public d_2(int replies) {
        this.replies = replies;
    }
}
