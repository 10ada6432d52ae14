/*
 * Selects which GL texture target, and so which sampler, a program is built for.
 */
package live.gl;

/**
 * The kind of texture a texture program samples: a 2D texture or an external (OES) camera texture.
 */
public enum ProgramType {
    TEXTURE_2D, TEXTURE_EXT
}
