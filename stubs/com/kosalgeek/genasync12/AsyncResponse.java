/*
 * Stand-in for the genasync12 library, which no registry serves: the callback that
 * PostResponseAsyncTask hands the reply body to.
 */
package com.kosalgeek.genasync12;

public interface AsyncResponse {
    void processFinish(String output);
}
