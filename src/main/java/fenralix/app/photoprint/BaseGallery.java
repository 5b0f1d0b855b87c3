package fenralix.app.photoprint;

import android.widget.Gallery;

/**
 * Abstract {@link Gallery} subclass; every behavior is inherited from {@link Gallery}.
 */
public abstract class BaseGallery extends Gallery
{
    /**
     * No Context is passed, so this cannot be built as a normal view from code or layout.
     */
    protected BaseGallery()
    {
        super(null);
    }
}
