package com.zy.zy6618.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.zy.ui.R;
import com.zy.utils.AppUtils;

import java.io.InputStream;

/**
 * Plays a GIF from a raw resource with android.graphics.Movie. XML attributes: gif (the raw
 * resource) and paused; the default style comes from the theme's gifViewStyle.
 */
public class GifView extends View {

	private Movie movie;
	private long movieStart;
	private boolean paused;

	public GifView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.gifViewStyle);
	}

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Movie draws only on a software canvas.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GifView, defStyle, 0);
		int gif = array.getResourceId(R.styleable.GifView_gif, 0);
		paused = array.getBoolean(R.styleable.GifView_paused, false);
		array.recycle();
		if (gif != 0) {
			setMovieResource(gif);
		}
	}

	public void setMovieResource(int rawId) {
		InputStream stream = getResources().openRawResource(rawId);
		try {
			movie = Movie.decodeStream(stream);
		} finally {
			AppUtils.closeQuietly(stream);
		}
		movieStart = 0;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec), resolveSize(movie.height(), heightMeasureSpec));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// decodeStream gives null for a resource that is no GIF: nothing is drawn then.
		if (movie == null) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (movieStart == 0) {
			movieStart = now;
		}
		int duration = movie.duration() > 0 ? movie.duration() : 1000;
		if (!paused) {
			movie.setTime((int) ((now - movieStart) % duration));
		}
		movie.draw(canvas, (getWidth() - movie.width()) / 2f, (getHeight() - movie.height()) / 2f);
		if (!paused && getVisibility() == View.VISIBLE) {
			invalidate();
		}
	}
}
