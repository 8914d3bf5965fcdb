// Stand-in for the XUI Views library's xuiviewsutils module: the starter only declares it, so it holds nothing.
package com.seltedor.aeon_setup;

public class xuiviewsutils {
}
