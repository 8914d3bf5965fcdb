// Stand-in for the B4A DateUtils library module: the starter only declares it, so it holds nothing.
package b4a.example;

public class dateutils {
}
