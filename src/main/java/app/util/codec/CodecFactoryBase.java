/*
 * Abstract base that builds every CodecFactory subclass with the constructor argument 0.
 */
package app.util.codec;

public abstract class CodecFactoryBase extends CodecFactory {
    protected CodecFactoryBase() {
        super(0);
    }
}
