/*
 * Holds a fixed number of GL texture names and uploads one queued batch of bitmaps into them. The
 * names are generated in allocateNames, which GLShape.create calls. bindTexture queues bitmaps and
 * a start slot and sets FLAG_LOADING. GLShape.draw then sees isReady2Load and calls load, which
 * uploads the bitmaps, recycles them unless recycling is disabled, and clears the queue.
 */
package unnamed;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

public class GLTextureLoader extends GLResource {
    public interface TextureConfigurer {
        void configTex(int index, GL10 gl);
    }
    static final int FLAG_LOADING = 1;
    static final int FLAG_RECYCLE = 1 << 1;
    private int[] textureNames;
    private Bitmap[] bitmaps;
    private TextureConfigurer textureConfigurer;
    private int flags = 0;
    private int size = 0;

    private int start = 0;

    public GLTextureLoader(int textureCount) {
        size = textureCount;
    }

    @Override
    protected void allocateNames(GL10 gl) {
        textureNames = new int[size];
        gl.glGenTextures(size, textureNames, 0);
    }

    public void bindTexture(int start, Bitmap[] textures, TextureConfigurer textureConfigurer) {
        // Only one batch can be pending, so a second call before the upload in draw throws.
        if ((flags & FLAG_LOADING) == FLAG_LOADING) {
            throw new IllegalStateException("Wait for the other texture loading.");
        }
        this.bitmaps = textures;
        this.start = start;
        this.textureConfigurer = textureConfigurer;
        flags |= FLAG_LOADING;
    }

    @Override
    protected void uploadResources(GL10 gl) {
        uploadBitmaps(gl, bitmaps);

        // FLAG_RECYCLE set means the bitmaps are kept
        if ((flags & FLAG_RECYCLE) == 0)
            for (Bitmap tex : bitmaps)
                if (tex != null && !tex.isRecycled())
                    tex.recycle();

        // Clearing FLAG_LOADING makes isReady2Load false, so later frames skip the upload and a
        // new bindTexture is accepted.
        bitmaps = null;
        start = 0;
        textureConfigurer = null;
        flags &= ~FLAG_LOADING;
    }

    protected void uploadBitmaps(GL10 gl, Bitmap[] textures) {
        final int start = this.start;
        final int end = start + textures.length;
        // For example, size 4, start 2 and three bitmaps give end 5, which throws before any
        // texture is touched.
        if (end > size)
            throw new ArrayIndexOutOfBoundsException("textures start+length (" + end + ") larger than size(" + size
                + ").");

        // i is the texture slot and i - start is the bitmap index; a null bitmap leaves its slot
        // unchanged.
        for (int i = start; i < end; i++)
            if (textures[i - start] != null) {
                gl.glBindTexture(GL10.GL_TEXTURE_2D, getTextureName(i));
                // The configurer gets the bitmap index, not the slot: with start 2, the first
                // bitmap gets index 0 for slot 2.
                configTexture(i - start, gl);
                GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, textures[i - start], 0);
            }

    }

    protected void configTexture(int index, GL10 gl) {
        if (textureConfigurer != null)
            textureConfigurer.configTex(index, gl);
        else {
            gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
            gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
        }
    }

    @Override
    public boolean isReady2Load() {
        return (flags & FLAG_LOADING) == FLAG_LOADING;
    }

    public void disableRecycleBitmap(boolean disable) {
        if (disable)
            flags |= FLAG_RECYCLE;
        else
            flags &= ~FLAG_RECYCLE;
    }

    public int getTextureName(int index) {
        // textureNames is only set by allocateNames.
        if (textureNames == null)
            throw new IllegalStateException(
                "Call GLTextureLoader#getTextureName after GLTextureLoader#onCreate.");
        return textureNames[index];
    }

}
