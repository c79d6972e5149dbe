/*
 * Renders one bitmap as a single-page PDF for the Android print framework. onLayout builds a fresh
 * PrintedPdfDocument for the new attributes, converts the media size from mils to points at 72 per
 * inch, reports a one-page photo document, and stores the media size and color mode through
 * NENICLRBYYR_PrinterMaker's preferences. onWrite then draws the bitmap centred on the page,
 * writes the PDF to the destination and closes the document, so it depends on onLayout having run
 * first to set pdfDocument and the page size.
 */
package com.teltezo.photoresizerimageresizer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfDocument.Page;
import android.graphics.pdf.PdfDocument.PageInfo;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintAttributes.MediaSize;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

class NENICLRBYYR_PrinterAdapter extends PrintDocumentAdapter {
	private int density;
	private String fileName;
	private PdfDocument pdfDocument;
	private int pageHeight;
	private int pageWidth;
	private Bitmap bitmap;

	NENICLRBYYR_PrinterAdapter(Bitmap bitmap, int density, String fileName) {
		this.bitmap = bitmap;
		this.density = density;
		this.fileName = fileName;
	}

	@Override
	public void onLayout(PrintAttributes oldAttributes,
			PrintAttributes newAttributes, CancellationSignal cancellationSignal,
			LayoutResultCallback callback, Bundle metadata) {
		// Rebuilt on every layout pass so onWrite uses the latest attributes; the previous one is
		// closed first.
		if (pdfDocument != null) pdfDocument.close();
		pdfDocument = new PrintedPdfDocument(NENICLRBYYR_PrinterMaker.context, newAttributes);
		if (cancellationSignal.isCanceled()) {
			callback.onLayoutCancelled();
			return;
		}
		MediaSize mediaSize = newAttributes.getMediaSize();
		// With no media size the page keeps the previous dimensions, which are 0 before any
		// layout.
		if (mediaSize != null) {
			// A mil is a thousandth of an inch, so Letter at 8500 by 11000 mils gives 612 by 792
			// points.
			pageWidth = (int) (mediaSize.getWidthMils() / 1000f * 72);
			pageHeight = (int) (mediaSize.getHeightMils() / 1000f * 72);
		}
		PrintDocumentInfo.Builder builder = new PrintDocumentInfo.Builder(fileName + ".pdf");
		builder.setContentType(PrintDocumentInfo.CONTENT_TYPE_PHOTO);
		builder.setPageCount(1);
		// true tells the framework that the layout changed and the content must be written again.
		callback.onLayoutFinished(builder.build(), true);
		if (mediaSize != null) {
			try {
				NENICLRBYYR_PrinterMaker.setStringPref("MediaSize_ID", mediaSize.getId());
				NENICLRBYYR_PrinterMaker.setStringPref("MediaSize_Label",
						mediaSize.getLabel(NENICLRBYYR_PrinterMaker.context.getPackageManager()));
				NENICLRBYYR_PrinterMaker.setIntPref("MediaSize_WidthMils", mediaSize.getWidthMils());
				NENICLRBYYR_PrinterMaker.setIntPref("MediaSize_HeightMils", mediaSize.getHeightMils());
				NENICLRBYYR_PrinterMaker.setIntPref("MediaSize_ColorMode", newAttributes.getColorMode());
			} catch (Exception e) {
				Log.d("e", "e:" + e);
			}
		}
	}

	@Override
	public void onWrite(final PageRange[] pageRanges, final ParcelFileDescriptor destination,
			final CancellationSignal cancellationSignal, final WriteResultCallback callback) {
		// The page uses the point size computed in onLayout.
		Page page = pdfDocument.startPage(new PageInfo.Builder(pageWidth, pageHeight, 1).create());
		if (page != null) {
			if (cancellationSignal.isCanceled()) {
				callback.onWriteCancelled();
				pdfDocument.close();
				pdfDocument = null;
				return;
			}
			drawBitmapOnPage(page);
			pdfDocument.finishPage(page);
		}
		try {
			pdfDocument.writeTo(new FileOutputStream(destination.getFileDescriptor()));
			callback.onWriteFinished(pageRanges);
		} catch (IOException e) {
			callback.onWriteFailed(e.toString());
		} finally {
			// Closing here means each write needs a new layout pass to create another document.
			pdfDocument.close();
			pdfDocument = null;
		}
	}

	private int getPageWidth() {
		return this.pageWidth;
	}

	private int getPageHeight() {
		return this.pageHeight;
	}

	private void drawBitmapOnPage(Page page) {
		Canvas canvas = page.getCanvas();
		double dpi = density;
		// Width in inches is pixels over density, then scaled by the correction percentage; a
		// 600x400 bitmap at density 300 with correction 10 is 2.2 inches wide.
		double width = bitmap.getWidth() / dpi;
		width = width * (100.0 + NENICLRBYYR_PrinterMaker.getPrintCorrection()) / 100.0;
		double height = bitmap.getHeight() / dpi;
		// Height takes the same scale as width, keeping the aspect ratio: 2.2 * 1.333 / 2 = 1.467
		// inches.
		height = width * height / (bitmap.getWidth() / dpi);
		width = dpi * width;
		height = dpi * height;
		float scale = 72.0f;
		// Multiplying and then dividing by dpi cancels, so the net result is inches times 72:
		// 158.4 by 105.6 points.
		width = width * scale / dpi;
		height = height * scale / dpi;
		// The image is centred; on a 612x792 page, left = (612 - 158.4) / 2 = 226.8.
		double left = (getPageWidth() - width) / 2.0;
		// width and height are reused as the right and bottom edges of the target rectangle.
		width = left + width;
		double top = (getPageHeight() - height) / 2.0;
		height = top + height;
		canvas.drawBitmap(bitmap, new Rect(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight()), new RectF((float) left, (float) top, (float) width, (float) height), new Paint());
	}
}
