/*
 * Runs on the GL thread to replace the renderer's filter. It destroys the old filter, creates one
 * for type through FilterFactory, initialises it and applies the renderer's current sizes to it.
 */
package live.gl.magic;

import live.DYLiveCore;

class FilterSwitchTask implements Runnable {

    final MagicRenderer renderer;

    private final int type;

    FilterSwitchTask(MagicRenderer renderer, int type) {
        this.renderer = renderer;
        this.type = type;
    }

    @Override
    public void run() {
        if (renderer.filter != null) {
            renderer.filter.destroy();
        }
        renderer.filter = null;
        renderer.filter = FilterFactory.create(type, DYLiveCore.getInstance().getContext());
        if (renderer.filter != null) {
            renderer.filter.init();
        }
        renderer.applyFilterParams();

        // The beauty type turns skin detection and sharpness on with preset levels; any other type
        // turns both off.
        if (type == FilterFactory.TYPE_MAGIC_BEAUTY) {
            renderer.setBeautyLevel(40);
            renderer.setWhitenLevel(30);
            renderer.filter.setWhitenLevel(15);
            renderer.setSkinDetect(1);
            renderer.setSharpness(1);
        } else {
            renderer.setSkinDetect(0);
            renderer.setSharpness(0);
        }
    }

}
