/* DvtPanZoomCanvas: nothing of it is drawn by the plain toolkit. */
