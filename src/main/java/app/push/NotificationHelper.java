/*
 * Builds one notification from a title, content text and a default small icon when constructed,
 * and posts it under notificationId when showIntent or notifyBuilder is called. The shared builder
 * field is filled by initBuilder during construction, so it is ready before any post. On Android
 * 8.0 and higher, posting first registers a high-importance channel whose id matches the one the
 * builder was created with. On older versions it posts through NotificationManagerCompat instead.
 */
package app.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.res.dimen.DrawableIds;

/**
 * 通知的创建与展示
 */
public class NotificationHelper extends ContextWrapper {
    public NotificationManagerCompat compatManager;
    public NotificationManager notificationManager;

    public NotificationCompat.Builder builder;
    public String content;
    public String title;
    public String channelId;
    public int notificationId = 1;

    public int iconRes = DrawableIds.sky_icon120; //默认图标

    public NotificationHelper(Context context, int notificationId, String title, String content) {
        this(context, notificationId, null, title, content);
    }


    public NotificationHelper(Context context, int notificationId, String channelId, String title, String content) {
        super(context);
        this.notificationId = notificationId;
        if (channelId == null) {
            // A missing channel id falls back to the notification id as text, so id 5 gives
            // channel "5" and each notification id gets its own channel.
            channelId = "" + this.notificationId;
        }
        this.channelId = channelId;
        //初始化Builder
        this.iconRes = DrawableIds.sky_icon120;
        this.title = title;
        this.content = content;
        // Runs last because it reads channelId, title and content, which must already be assigned.
        initBuilder();
    }

    public final void initBuilder() {
        // createBuilder also stores the new builder in the field, so this assignment writes the
        // same object again.
        builder = createBuilder(getApplicationContext(), channelId);
        builder.setSmallIcon(iconRes);
        builder.setContentTitle(this.title);
        builder.setContentText(this.content);
    }

    public final NotificationCompat.Builder createBuilder(Context context, String channelId) {
        builder = new NotificationCompat.Builder(context, channelId);
        return builder;
    }

    /**
     * The channel id must equal the builder's channelId, because Android 8.0+ does not show a
     * notification posted to a channel that has not been created.
     */
    public final void createChannel() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0 or higher
            NotificationChannel notificationChannel = new NotificationChannel(channelId,
                    "channel_name", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);//创建通道
        }
    }


    //兼容性 通知
    public final void initCompatManager() {
        compatManager = NotificationManagerCompat.from(getApplicationContext());
    }


    //点击通知后打开传入的Intent
    public void showIntent(Intent intent) {
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);
        // setContentIntent returns the same builder, so the posted builder is the shared field
        // with the click target added.
        notifyBuilder(builder.setContentIntent(pendingIntent));
    }

    public final void notifyBuilder(NotificationCompat.Builder builder) {
        // The channel is created right before each post on 8.0+, so callers need not call
        // createChannel themselves.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
            notificationManager.notify(notificationId, builder.build());
        } else {
            initCompatManager();
            compatManager.notify(notificationId, builder.build());
        }
    }

}
