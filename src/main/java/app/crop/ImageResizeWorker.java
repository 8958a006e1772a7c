/*
 * Resizes the current page in a background SwingWorker. The dialog image is written to a temporary
 * PNG, which an external nconvert command rotates and resizes in place. The PNG is then read back
 * into the dialog image and deleted. The result becomes the current page's edited image, and its
 * display copy, page sizes and thumbnail are rebuilt as after a rotation.
 */
package app.crop;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.swing.SwingWorker;

import net.coobird.thumbnailator.Thumbnails;
import net.coobird.thumbnailator.resizers.configurations.Antialiasing;
import net.coobird.thumbnailator.resizers.configurations.Rendering;

final class ImageResizeWorker extends SwingWorker
{
   private ResizeImageOperation owner;
   
   ImageResizeWorker(ResizeImageOperation o, ResizeDialog p)
   {
      this.owner = o;
   }

   /**
    * Always returns null. A failure to write the temp file is reported through panel.errorMessage
    * and returns before any page data changes.
    */
   private Void resizeImage()
   {
      owner.resizeDialog.statusLabel.setText("Image processing in progress. Please Wait...");
      owner.resizeDialog.statusLabel.setForeground(owner.resizeDialog.panel.statusColor);
      owner.resizeDialog.statusLabel.setIcon(owner.resizeDialog.panel.workingIcon);
      // The file name is fixed, so each run overwrites the file left by the previous one.
      String currentFile = BarcodeReaderPanel.tempFilesDir+"resized_image.png";
      try
      {
         // A scale of 1.0 keeps the size; this step only writes the image as PNG with antialiasing
         // and quality rendering.
         Thumbnails.of(owner.resizeDialog.image)
         .outputFormat("png")
         .antialiasing(Antialiasing.ON)
         .scale(1.0)
         .rendering(Rendering.QUALITY)
         .toFile(currentFile);
         DebugLog.writeLog(owner.resizeDialog.panel.logIndent+"Temp Image File Created Successfully");
      }
      catch(Exception e)
      {
         DebugLog.writeLog(owner.resizeDialog.panel.logIndent+"EXCEPTION - Create Error: \n\t"+e);
         owner.resizeDialog.panel.errorMessage = "Unable to create Temp Resized File in Temp Folder Location.";
         return null;
      }
      // The angle comes from the editable combo's editor text, so a value typed but not committed
      // to the list is still used.
      String rawAngle = (String) owner.resizeDialog.rotationBox.getEditor().getItem();
      double newAngle = Double.parseDouble(rawAngle);
      // A selected flip box negates the angle, so 15 becomes -15.0.
      if (owner.resizeDialog.flipCheckBox.isSelected())
      {
         newAngle *= -1;
      }
      // rotate and resize the temp image with nconvert
      try
      {
         // Invalid width or height text throws here and is caught below, so the command is skipped
         // and the unchanged temp PNG is read back.
         String newWidth = numericArgument(owner.resizeDialog.widthField.getText());
         String newHeight = numericArgument(owner.resizeDialog.heightField.getText());
         String executeCommand = "cmd /c \" \""+BarcodeReaderPanel.appDir+"/nconvert.run\" -autocontrast -dpi 200 -rotate_flag smooth -rotate "+newAngle+" -ratio -rtype lanczos -resize "+newWidth+" "+newHeight+" -overwrite \""+currentFile+"\" \"";
         Process resize = Runtime.getRuntime().exec(executeCommand);
         // waitFor blocks this worker until the external process ends, so the file read next holds
         // its output.
         resize.waitFor();
      }
      catch (Exception e)
      {
      }
      // convert image from file back to bufferedImage
      DebugLog.writeLog(owner.resizeDialog.panel.logIndent+"Reading Resized Image....");
      ImageInputStream iis = null;
      Iterator readers = ImageIO.getImageReadersByFormatName("PNG");
      // The first reader registered for PNG is used; seekForwardOnly is set because the image is
      // read once from the start.
      ImageReader reader = (ImageReader) readers.next();
      try
      {
         File sourceFile = new File(currentFile);
         iis = ImageIO.createImageInputStream(sourceFile);
         reader.setInput(iis, true);
         // If reading fails, the error is logged and the dialog image keeps its earlier value,
         // which is still the image written above.
         owner.resizeDialog.image = reader.read(0);
      }
      catch (Exception e)
      {
         DebugLog.writeLog(owner.resizeDialog.panel.subIndent+"Error in reader.read(0): "+e.getMessage());
      }
      finally
      {
         try
         {
            iis.close();
         }
         catch (IOException ie) 
         {
            DebugLog.writeLog(owner.resizeDialog.panel.subIndent+"iis.close): "+ie.getMessage());
         }
      }
      // The reader is disposed after its stream is closed.
      reader.dispose();
      // delete the temporary file
      try
      {
         File tempFile = new File(currentFile);
         // A failed delete is only logged; the next run overwrites the file anyway.
         if (tempFile.delete())
         {
            DebugLog.writeLog(owner.resizeDialog.panel.logIndent+tempFile.getName()+" is deleted!");
         }
         else
         {
            DebugLog.writeLog(owner.resizeDialog.panel.logIndent+"Delete operation failed.");
         }
      }
      catch (Exception e)
      {
      }
      owner.resizeDialog.panel.clearPageLists();
      owner.resizeDialog.panel.editedImages.set(owner.resizeDialog.panel.currentIndex, owner.resizeDialog.image);
      // 20 pixels of margin come off the panel size, as in the rotate confirmation.
      owner.resizeDialog.panel.cropWidth  = owner.resizeDialog.panel.imagePanel.getWidth() - 20;  // less the 20 pixels of the margins around...
      owner.resizeDialog.panel.cropHeight = owner.resizeDialog.panel.imagePanel.getHeight() - 20; // less the 20 pixels of the margins around...
      String newFormat = "png";
      if (owner.resizeDialog.panel.totalPages > 1)
      {
         newFormat = "tif";
      }
      owner.resizeDialog.panel.resizedImage = owner.resizeDialog.panel.resizeImagePage2(owner.resizeDialog.panel.currentIndex,
                                                                                       owner.resizeDialog.image,
                                                                                       owner.resizeDialog.panel.cropWidth,
                                                                                       owner.resizeDialog.panel.cropHeight,
                                                                                       newFormat, 
                                                                                       "SET");
      DebugLog.writeLog(owner.resizeDialog.panel.logIndent+"Resized Image W/H: "+owner.resizeDialog.panel.resizedImage.getWidth()+"/"+owner.resizeDialog.panel.resizedImage.getHeight());
      owner.resizeDialog.panel.displayImages.set(owner.resizeDialog.panel.currentIndex, owner.resizeDialog.panel.resizedImage);
      owner.resizeDialog.panel.pageWidths.set(owner.resizeDialog.panel.currentIndex, owner.resizeDialog.panel.resizedImage.getWidth());
      owner.resizeDialog.panel.pageHeights.set(owner.resizeDialog.panel.currentIndex, owner.resizeDialog.panel.resizedImage.getHeight());
      owner.resizeDialog.panel.updateThumbnail(owner.resizeDialog.panel.resizedImage, owner.resizeDialog.panel.currentIndex);
      owner.resizeDialog.panel.display2();
      owner.resizeDialog.panel.clearStatusLabel2();
      return null;
   }

   /**
    * Returns the trimmed text only after Double.parseDouble accepts it, so " 800 " gives "800" and
    * "80x" throws NumberFormatException.
    */
   private static String numericArgument(String text)
   {
      String value = text.trim();
      Double.parseDouble(value);
      return value;
   }

   /**
    * Runs off the event thread and hands back resizeImage's null result.
    */
   protected final Object doInBackground()
   {
      return resizeImage();
   }
}
