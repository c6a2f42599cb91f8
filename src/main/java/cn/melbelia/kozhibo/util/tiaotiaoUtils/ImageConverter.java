/*
 * Scales, rotates and re-encodes a batch of image files as JPEG on a pool of HandlerThread
 * workers. Per-image results and overall completion are reported on the thread that built the
 * converter. startConversion copies the tasks into a queue guarded by m_conversionTaskMutex and
 * posts process to every worker. Each worker pulls tasks until the queue is empty, converts them
 * with convertImage, and posts per-image and per-worker reports back through m_handler. workDone
 * gathers one report per worker in m_workDone before firing onFinished. stop drains the queue and
 * waits for the workers to go idle; release also ends the threads.
 */
package cn.melbelia.kozhibo.util.tiaotiaoUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Semaphore;

public class ImageConverter {
    private final String TAG = "Image Converter";

    //原始图片和转换后的图片文件路径
    public static class ImageConversionTask {
        public ImageConversionTask(String srcFilePath, String dstFilePath) {
            srcImageFilePath = srcFilePath;
            dstImageFilePath = dstFilePath;
        }

        public String srcImageFilePath;
        public String dstImageFilePath;
    }


    //转换图片回调
    public interface ConverterCallback {
        /**
         * Called on the converter's Looper thread once per image, and only while a run is active.
         */
        void onImageConversionFinished(String srcFilePath, String dstFilePath, boolean succeeded);

        /**
         * Called once, after every worker has found the queue empty.
         */
        void onFinished();
    }

    /**
     * A threadCount below 1 is raised to 1. new Handler() binds to the calling thread's Looper, so
     * the converter must be built on a thread that has one, and every callback is delivered there.
     */
    public ImageConverter(int threadCount) {
        m_threadCount = Math.max(threadCount, 1);
        m_handler = new Handler();
    }

    @Override
    protected void finalize() throws Throwable {
        // Relies on the garbage collector; calling release directly ends the worker threads at a
        // known time.
        release();
        super.finalize();
    }

    public void release() {
        // stop must come first, because it uses the live workers to wait for images in flight. The
        // threads are then quit, joined and removed, so the next startConversion builds a fresh
        // pool.
        stop();
        destoryWorkers();
    }

    public void setCallback(ConverterCallback cb) {
        m_callback = cb;
    }

    //startConversion 开始转换
    public void startConversion(int videoEditWidth, int videoEidtHeight, ArrayList<ImageConversionTask> imageConversionTasks) {
        // A non-positive size, or a null or empty task list, returns without disturbing any run
        // already in progress.
        if (videoEditWidth <= 0 || videoEidtHeight <= 0)
            return;

        if (imageConversionTasks == null || imageConversionTasks.size() == 0)
            return;

        // Workers are created only once. stop then cancels a previous run and removes its
        // undelivered results before the new state is set.
        parepareWorkers();
        stop();
        m_videoEditWidth = videoEditWidth;
        m_videoEditHeight = videoEidtHeight;
        // Each task is copied into a new ImageConversionTask, so later edits to the caller's list
        // or task objects do not reach the queue.
        synchronized (m_conversionTaskMutex) {
            m_pendingImageConversionTasks.clear();
            for (ImageConversionTask task : imageConversionTasks) {
                m_pendingImageConversionTasks.add(new ImageConversionTask(task.srcImageFilePath, task.dstImageFilePath));
            }
        }
        // Each worker gets one process job and the workers compete for tasks, so results can
        // arrive in a different order from the input list.
        for (ConverterWorker worker : m_workers) {
            worker.startWork();
        }
        // Set after the work is posted. Reports reach this object only through m_handler, so a
        // call made on the handler's own thread has this flag set before any report can run.
        m_converting = true;
    }

    public void stop() {
        // Does nothing outside a run, including after onFinished, which has already cleared
        // m_converting.
        if (m_converting) {
            synchronized (m_conversionTaskMutex) {
                // Emptying the queue makes each worker's next fetchNextTask return null, so it
                // stops after the image it is converting now.
                m_pendingImageConversionTasks.clear();
            }

            // Blocks the caller until each worker has finished its current image and returned from
            // process.
            for (ConverterWorker worker : m_workers) {
                worker.sync();
            }
            // Only now are all results posted by the workers in the queue, so removing every
            // message discards the stopped run's pending per-image and workDone reports.
            m_handler.removeCallbacksAndMessages(null);
            for (int i = 0; i < m_threadCount; ++i) {
                m_workDone[i] = false;
            }
            m_converting = false;
        }
    }

    private void parepareWorkers() {
        // Builds workers only when the pool is empty. m_workDone is sized to m_threadCount and
        // indexed by each worker's index.
        if (m_workers.size() == 0) {
            m_workDone = new boolean[m_threadCount];
            for (int i = 0; i < m_threadCount; ++i) {
                m_workDone[i] = false;
                ConverterWorker worker = new ConverterWorker(i);
                worker.init();
                m_workers.add(worker);
            }
        }
    }

    private void destoryWorkers() {
        if (m_workers.size() != 0) {
            for (ConverterWorker worker : m_workers) {
                // quit stops the worker's Looper, discarding queued jobs, and join waits for the
                // thread to end. A failed join is only logged, and clearing continues.
                worker.quit();
                try {
                    worker.join();
                } catch (Exception e) {
                    Log.d(TAG, "" + e.getMessage());
                    e.printStackTrace();
                }
            }
            m_workers.clear();
        }
    }

    //convertImage 缩放、旋转并保存单张图片
    private boolean convertImage(String srcImageFilePath, String dstImageFilePath) {
        if (srcImageFilePath == null || dstImageFilePath == null) {
            return false;
        }

        // The first decode reads only the dimensions and mime type into opt, without allocating
        // pixels.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcImageFilePath, opt);
        if (opt.outWidth == 0 || opt.outHeight == 0) {
            return false;
        }
        // The target size comes from the reference box and the original dimensions; inSampleSize
        // then shrinks the decode by a power of two while keeping it at least that size.
        Point convertedImageSize = calcConvertedImageSize(opt.outWidth, opt.outHeight);
        opt.inSampleSize = calculateInSampleSize(opt, convertedImageSize.x, convertedImageSize.y);
        opt.inJustDecodeBounds = false;
        Bitmap srcBitmap = BitmapFactory.decodeFile(srcImageFilePath, opt);
        if (srcBitmap == null) {
            return false;
        }
        int rotation = 0;
        // Only JPEG files are checked for an EXIF orientation; other formats keep rotation 0.
        if (opt.outMimeType.equals("image/jpeg")) {
            rotation = detectImageRotation(srcImageFilePath);
        }
        Bitmap targetBitmap;
        Matrix matrix = new Matrix();
        // The scale factors use the decoded, sub-sampled size, so after sampling the matrix fixes
        // the exact target size. Example: a 2000x1500 decode with a 1280x960 target gives sx and
        // sy of 0.64.
        if (convertedImageSize.x != srcBitmap.getWidth() || convertedImageSize.y != srcBitmap.getHeight()) {
            float sx = (float) convertedImageSize.x / (float) srcBitmap.getWidth();
            float sy = (float) convertedImageSize.y / (float) srcBitmap.getHeight();
            matrix.postScale(sx, sy);
        }
        // postScale before postRotate scales in the source's own orientation; a 90 or 270 degree
        // turn then swaps the output's width and height.
        if (rotation != 0) {
            matrix.postRotate(rotation);
        }
        // With filtering on, scale and rotation are applied in one pass. With an identity matrix
        // on an immutable decode, createBitmap can return srcBitmap itself.
        targetBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);
        if (targetBitmap == null) {
            return false;
        }
        boolean success = saveBitmap(targetBitmap, dstImageFilePath);

        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();
        }
        // isRecycled covers the case where targetBitmap is the same object as srcBitmap, which was
        // recycled just above.
        if (targetBitmap != null && !targetBitmap.isRecycled()) {
            targetBitmap.recycle();
        }
        return success;
    }

    //calcConvertedImageSize 根据原始图片宽高进行按照比例转换
    private Point calcConvertedImageSize(int orgImageWidth, int orgImageHeight) {
        // The reference box is turned to match the image. Landscape or square images get the box's
        // longer side as width; portrait images get it as height.
        int convertedImageWidth = orgImageWidth;
        int convertedImageHeight = orgImageHeight;
        int refWidth = m_videoEditWidth;
        int refHeight = m_videoEditHeight;
        if (orgImageWidth >= orgImageHeight) {
            if (refWidth < refHeight) {
                int tmp = refWidth;
                refWidth = refHeight;
                refHeight = tmp;
            }
        } else {
            if (refWidth > refHeight) {
                int tmp = refWidth;
                refWidth = refHeight;
                refHeight = tmp;
            }
        }

        // The image is only ever shrunk. Each factor stays 1.0 unless that side exceeds the box,
        // and the smaller factor keeps the aspect ratio, with +0.5 rounding to the nearest pixel.
        // Example with a 1280x720 box: a 3000x4000 photo turns the box to 720x1280, giving sx
        // 0.24, sy 0.32, s 0.24 and a 720x960 result. A 1000x500 image fits and stays 1000x500.
        double sx = 1.0;
        double sy = 1.0;
        if (orgImageWidth > refWidth) {
            sx = (double) refWidth / (double) orgImageWidth;
        }
        if (orgImageHeight > refHeight) {
            sy = (double) refHeight / (double) orgImageHeight;
        }
        if (sx < 1.0 || sy < 1.0) {
            double s = Math.min(sx, sy);
            convertedImageWidth = (int) (orgImageWidth * s + 0.5);
            convertedImageHeight = (int) (orgImageHeight * s + 0.5);
        }
        return new Point(convertedImageWidth, convertedImageHeight);
    }

    /**
     * Gives the largest power of two for which both halved dimensions, divided by it, still reach
     * the requested size, so the decode is not smaller than requested. Example: 4000x3000 for
     * 1280x960 gives halves 2000 and 1500. At size 1 both pass, so it becomes 2; at 2, 1000 falls
     * below 1280, so the result is 2. An image already within the request gives 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Maps the EXIF orientation to an angle for Matrix.postRotate. Mirrored or undefined
     * orientations, and files whose EXIF cannot be read, give 0.
     */
    private int detectImageRotation(String imageFilePath) {
        int rotation = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(imageFilePath);
        } catch (Exception e) {
            Log.d(TAG, "" + e.getMessage());
            e.printStackTrace();
        }
        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        }

        return rotation;
    }

    /**
     * Always writes JPEG at quality 90, whatever the destination's extension. Any exception,
     * including one on close, makes the result false.
     */
    private boolean saveBitmap(Bitmap bitmap, String targetFilePath) {
        boolean saved;
        File f = new File(targetFilePath);
        FileOutputStream fos = null;
        try {
            f.createNewFile();
            fos = new FileOutputStream(f);
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
        } catch (Exception e) {
            Log.d(TAG, "" + e.getMessage());
            e.printStackTrace();
            saved = false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    Log.d(TAG, "" + e.getMessage());
                    e.printStackTrace();
                    saved = false;
                }
            }
        }

        return saved;
    }

    //imageConversionDone 转换结束回调
    private void imageConversionDone(ImageConversionTask task, boolean succeeded) {
        // Results are forwarded only while a run is active and a callback is set.
        if (m_converting && m_callback != null) {
            m_callback.onImageConversionFinished(task.srcImageFilePath, task.dstImageFilePath, succeeded);
        }
    }


    /**
     * Each worker reports once, when the queue is empty. Once all m_threadCount workers have
     * reported, the flags are reset for the next run and only then onFinished fires, so
     * onFinished may start the next conversion.
     */
    private void workDone(int workerIndex) {
        // Ignores reports once the run has been stopped or has already finished.
        if (m_converting == false)
            return;

        // Runs only on the handler thread, so m_workDone is read and written without a lock.
        m_workDone[workerIndex] = true;

        //all work done
        boolean allDone = true;
        for (int i = 0; i < m_threadCount; ++i) {
            if (!m_workDone[i]) {
                allDone = false;
                break;
            }
        }

        if (allDone) {
            for (int i = 0; i < m_threadCount; ++i) {
                m_workDone[i] = false;
            }
            m_converting = false;

            if (m_callback != null) {
                m_callback.onFinished();
            }
        }
    }

    /**
     * Fixed at construction; sets the number of workers and the length of m_workDone.
     */
    private int m_threadCount = 1;
    /**
     * Reference box for calcConvertedImageSize. startConversion overwrites these defaults before
     * any worker reads them.
     */
    private int m_videoEditWidth = 1280;
    private int m_videoEditHeight = 720;
    /**
     * FIFO queue shared by all workers. Every access holds m_conversionTaskMutex, because the
     * workers pull from it concurrently.
     */
    private ArrayList<ImageConversionTask> m_pendingImageConversionTasks = new ArrayList<ImageConversionTask>();
    private Object m_conversionTaskMutex = new Object();
    private boolean m_converting = false;
    private ConverterCallback m_callback;
    /**
     * Handler on the owner's thread, through which every ConverterCallback call is posted.
     */
    private Handler m_handler;
    private ArrayList<ConverterWorker> m_workers = new ArrayList<ConverterWorker>();
    /**
     * One completion flag per worker index; null until the first workers are built.
     */
    private boolean[] m_workDone;


    /**
     * Looper thread that runs posted jobs one at a time, so a sync post runs only after any
     * process job queued ahead of it.
     */
    private class ConverterWorker extends HandlerThread {
        /**
         * Bound in init; startWork and sync must not be called before init.
         */
        private Handler m_handler;
        /**
         * Starts with no permits, so acquire in sync blocks until the worker thread runs the
         * posted release.
         */
        private Semaphore m_syncSem = new Semaphore(0);
        private int m_workerIndex;

        public ConverterWorker(int index) {
            super("Image Converter worker " + index);
            m_workerIndex = index;
        }

        public void init() {
            // start must come before getLooper, which waits until the thread's Looper exists.
            start();
            m_handler = new Handler(getLooper());
        }

        public void startWork() {
            m_handler.post(new Runnable() {
                @Override
                public void run() {
                    process();
                }
            });
        }

        public void sync() {
            m_handler.post(new Runnable() {
                @Override
                public void run() {
                    m_syncSem.release();
                }
            });
            try {
                m_syncSem.acquire();
            } catch (Exception e) {
                Log.d(TAG, "" + e.getMessage());
                e.printStackTrace();
            }
        }

        /**
         * All of this worker's per-image reports are posted before its workDone report, and
         * m_handler runs them in order. Its onImageConversionFinished calls therefore come before
         * its completion is counted.
         */
        private void process() {
            while (true) {
                final ImageConversionTask task = fetchNextTask();
                if (task == null)
                    break;
                final boolean succeeded = convertImage(task.srcImageFilePath, task.dstImageFilePath);
                //call back in main thread
                ImageConverter.this.m_handler.post(new Runnable() {
                    @Override
                    public void run() {
                        imageConversionDone(task, succeeded);
                    }
                });
            }

            //call back in main thread
            ImageConverter.this.m_handler.post(new Runnable() {
                @Override
                public void run() {
                    workDone(m_workerIndex);
                }
            });
        }

        /**
         * Takes the head of the queue under the lock, so no two workers get the same task. An
         * empty queue returns null, which ends process.
         */
        private ImageConversionTask fetchNextTask() {
            ImageConversionTask task = null;
            synchronized (m_conversionTaskMutex) {
                if (m_pendingImageConversionTasks.size() != 0) {
                    task = m_pendingImageConversionTasks.get(0);
                    m_pendingImageConversionTasks.remove(0);
                }
            }

            return task;
        }
    }


}
