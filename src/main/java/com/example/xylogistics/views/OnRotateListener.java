/*
 * Callback that receives three rotation values, one for each axis.
 */
package com.example.xylogistics.views;

interface OnRotateListener {

    void onRotate(float rotateX, float rotateY, float rotateZ);

}
