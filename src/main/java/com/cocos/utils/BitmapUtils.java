/*
 * Builds a poster by drawing a named drawable as the background and stretching a given bitmap into
 * an inset rectangle over it. It also saves bitmaps as JPEG files in a folder on external storage,
 * using fileIsExist to create the folder and getFileName to pick a free name, and records the
 * written path in saveNewestImg. createBitmap decodes an image file in two passes.
 */
package com.cocos.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;

import com.gd.utils.ResLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    /**
     * Holds the path of the latest file written by saveBitmap and stays empty until a write gets
     * past compression.
     */
    public static String saveNewestImg = "";

    public static Bitmap getBitmap(Context context, String name) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        return BitmapFactory.decodeResource(context.getResources(), ResLoader.getId(context, "drawable", name), opt);
    }

    //生成海报
    public static Bitmap drawBitToPng(Bitmap source)
    {
        Context context = Utils.shared().getActivity();
        //合成海报,先画出屏幕图片
        Bitmap bg;
        bg = getBitmap(context, "jietu_1");
        int px_width = bg.getWidth();
        int px_height = bg.getHeight();
        Bitmap m_bitmap = Bitmap.createBitmap(px_width, px_height, Bitmap.Config.ARGB_8888);
        final Canvas m_canvas = new Canvas(m_bitmap);
        m_canvas.drawBitmap(bg, 0, 0, null);
        Paint m_paint = new Paint();
        m_paint.setAntiAlias(true);
        m_paint.setFilterBitmap(true);
        // The source is also written to disk as a JPEG before it is drawn.
        saveBitmap("test", source, null);
        // The source is stretched into a rectangle inset 30 px left, 35 top, 310 right and 170
        // bottom; for a 1080 by 1920 background that is 30,35 to 770,1750.
        m_canvas.drawBitmap(source, null, new Rect(30, 35, px_width-310, px_height-170), m_paint);
        m_canvas.save();
        m_canvas.restore();
        return m_bitmap;
    }
    static void saveBitmap(String name, Bitmap bitmap, Context context) {
        String dirName = "/kghj/";
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + dirName;
        // If the folder neither exists nor can be created, nothing is written and saveNewestImg
        // keeps its old value.
        if (fileIsExist(dirPath)) {
            String fileName = getFileName(dirPath);
            File file = new File(dirPath, fileName);
            System.out.println("bajie::path=" + file.getPath());
            FileOutputStream stream = null;
            try {
               
                stream = new FileOutputStream(file);
                
                // Encodes as JPEG at quality 80 to match the .jpg names from getFileName.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                
                saveNewestImg = dirPath + "/" + fileName;
                
                stream.flush();
                stream.close();
               
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
      
    }
    
    /**
     * Tries sceenCapture1.jpg, sceenCapture2.jpg and so on until a name is free, so if the first
     * two exist it returns sceenCapture3.jpg; dirPath must end with a separator because the name
     * is appended directly.
     */
    static String getFileName(String dirPath) {
        String fileName = "sceenCapture1.jpg";
        File file = new File(dirPath + fileName);
        
        int index;
        for(index = 1; file.exists(); file = new File(dirPath + fileName)) {
            ++index;
            fileName = "sceenCapture" + index + ".jpg";
        }
        
        return fileName;
    }
    
    static boolean fileIsExist(String directoryPath) {
        File file = new File(directoryPath);
        return file.exists() || file.mkdirs();
    }
    public static Bitmap createBitmap(String filePath) {
		  Bitmap bitmap = null;
		  float targetWidth = 0.0f;
		  float targetHeight = 0.0f;
		  try 
		  {
			  BitmapFactory.Options opts = new BitmapFactory.Options();
			  opts.inJustDecodeBounds = true;
			  BitmapFactory.decodeFile(filePath, opts);
				// 计算缩放比
			  int scale = (int) ((targetWidth != 0) ? (opts.outWidth / targetWidth): 0.0f);
			  scale += (int) ((targetHeight != 0) ? (opts.outHeight / targetHeight): 0.0f);
			  scale++;
			  opts = new BitmapFactory.Options();
				// 注意，此处一定要将inJustDecodeBounds 设为false或去掉此句
			  opts.inSampleSize = scale;
			  opts.inJustDecodeBounds = false;
			  opts.outHeight = 0;
			  opts.outWidth = 0;
			  bitmap = BitmapFactory.decodeFile(filePath, opts);
		  } catch (Exception e) 
		  {
			  bitmap = null;
		  }
		  return bitmap;
	  }
}
