/*
 * Builds an image loader configuration at a chosen thread priority and keeps it for later use.
 * prepare must run before configuration is read, because the field is null until then.
 */
package config;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * LoaderConfig - 그림 불러오기(Universal Image Loader) 설정. prepare() 가 threadPriority 로 설정을
 * 만들어 configuration 에 둔다.
 */
public final class LoaderConfig {

    public final Context context;
    public final int threadPriority;
    public ImageLoaderConfiguration configuration;

    public LoaderConfig(Context context, int threadPriority) {
        this.context = context;
        this.threadPriority = threadPriority;
    }

    public void prepare() {
        // The application context keeps the configuration from holding an activity. LIFO serves
        // the newest request first, and only one decoded size of each image is kept in memory.
        configuration = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .threadPriority(threadPriority)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
    }
}
