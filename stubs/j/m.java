// Stand-in for the shrunk retrofit2.Retrofit (j.m, not served); the code names it only as a
// parameter type of the converter factory.
package j;

public final class m {

    private m() {
    }
}
