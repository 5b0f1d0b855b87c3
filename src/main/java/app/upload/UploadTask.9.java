package app.upload;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import java.util.ArrayList;
import java.util.Vector;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import fenralix.app.dicabook.DecoElement;
import fenralix.app.dicabook.DicaBook;
import fenralix.app.dicabook.DicaBookPage;
import fenralix.app.dicabook.DicaBookSlot;
import fenralix.app.dicabook.BookImage;
import fenralix.app.dicabook.TextBoxItem;
import api.ApiClient;
import archive.ArchiveWriter;
import common.StringUtils;
import data.CursorValues;
import app.ixritra.db.CartStore;
import app.model.PrintItem;
import app.content.BookUtils;

public final class UploadTask extends AsyncTask {

   public final UploadActivity owner;
   public boolean done = false;
   public final ApiClient listener;


   /**
    * Rewrites each page's XML element for upload and writes it through the archive writer, then
    * finishes the archive as revBookID followed directly by "podlite.xml", with no separator.
    * Pages are handled in order and the method stops at the first page that is not ready or that
    * fails to write. In that case it fills owner.errorTitle and owner.errorMessage, closes
    * cartStore, sets owner.retryCount to -1 and returns false without calling finish. The success
    * path does not close cartStore.
    */
   public final Boolean arrangePages(CartStore cartStore, PrintItem printItem, String revBookID) {
      DicaBook dicaBook = printItem.getDicaBookData(cartStore);
      Context context = owner.context;
      Vector pages = dicaBook.getPages(false);
      ArchiveWriter archiveWriter = new ArchiveWriter(owner.context, 1);

      for(int pageIdx = 0; pageIdx < pages.size(); ++pageIdx) {
         DicaBookPage page = (DicaBookPage)pages.get(pageIdx);
         // Pages before this one have already been passed to the archive writer. Returning here
         // leaves that archive unfinished.
         if(!page.ready) {
            owner.errorTitle = dicaBook.title + " ";
            owner.errorTitle = owner.errorTitle + BookUtils.getBookName(dicaBook.bookType);
            boolean isSimpleBook;
            switch(dicaBook.bookType) {
            case 18:
            case 19:
            case 20:
            case 21:
               isSimpleBook = true;
               break;
            default:
               isSimpleBook = false;
            }

            if(isSimpleBook) {
               owner.errorTitle = owner.errorTitle + " 심플북 업로드에 실패 하였습니다.";
            } else if(BookUtils.isLeatherCover(dicaBook.bookType)) {
               owner.errorTitle = owner.errorTitle + " 프로포토북 업로드에 실패 하였습니다.";
            } else {
               owner.errorTitle = owner.errorTitle + " 인화포토북 업로드에 실패 하였습니다.";
            }

            owner.errorMessage = " 디자인 파일을 찾을 수 없습니다.\n수정을 눌러 디자인 파일을 업데이트 후 다시 이용바랍니다.";
            cartStore.close();
            // A value of -1 is set on both failure paths of this method.
            owner.retryCount = -1;
            return Boolean.valueOf(false);
         }

         float offsetY;
         // Only the size code "10x8^H" uses the smaller vertical offset. The horizontal offset is
         // the same for every size.
         if(BookUtils.getSizeCode(page.sizeCode).equals("10x8^H")) {
            offsetY = 42.51969F;
         } else {
            offsetY = 56.69291F;
         }

         // horizontal covers in layout mode 2 are moved by a fixed offset
         int text;
         // This shift updates both the model field and the element's x/y attribute. It must run
         // before the deep clones taken further down, so that the clones carry the shifted
         // coordinates.
         if(dicaBook.layoutMode == 2 && page.pageType == 1 && BookUtils.getOrientation(page.sizeCode).equals("H")) {
            for(text = 0; text < page.slots.size(); ++text) {
               ((DicaBookSlot)page.slots.get(text)).x += 42.51969F;
               ((DicaBookSlot)page.slots.get(text)).y += offsetY;
               ((DicaBookSlot)page.slots.get(text)).element.getAttributes().getNamedItem("x").setNodeValue(String.valueOf(((DicaBookSlot)page.slots.get(text)).x));
               ((DicaBookSlot)page.slots.get(text)).element.getAttributes().getNamedItem("y").setNodeValue(String.valueOf(((DicaBookSlot)page.slots.get(text)).y));
            }

            for(text = 0; text < page.textBoxes.size(); ++text) {
               ((TextBoxItem)page.textBoxes.get(text)).x += 42.51969F;
               ((TextBoxItem)page.textBoxes.get(text)).y += offsetY;
               ((TextBoxItem)page.textBoxes.get(text)).element.getAttributes().getNamedItem("x").setNodeValue(String.valueOf(((TextBoxItem)page.textBoxes.get(text)).x));
               ((TextBoxItem)page.textBoxes.get(text)).element.getAttributes().getNamedItem("y").setNodeValue(String.valueOf(((TextBoxItem)page.textBoxes.get(text)).y));
            }

            for(text = 0; text < page.frontDecos.size(); ++text) {
               ((DecoElement)page.frontDecos.get(text)).x += 42.51969F;
               ((DecoElement)page.frontDecos.get(text)).y += offsetY;
               ((DecoElement)page.frontDecos.get(text)).element.getAttributes().getNamedItem("x").setNodeValue(String.valueOf(((DecoElement)page.frontDecos.get(text)).x));
               ((DecoElement)page.frontDecos.get(text)).element.getAttributes().getNamedItem("y").setNodeValue(String.valueOf(((DecoElement)page.frontDecos.get(text)).y));
            }

            for(text = 0; text < page.backDecos.size(); ++text) {
               ((DecoElement)page.backDecos.get(text)).x += 42.51969F;
               ((DecoElement)page.backDecos.get(text)).y += offsetY;
               ((DecoElement)page.backDecos.get(text)).element.getAttributes().getNamedItem("x").setNodeValue(String.valueOf(((DecoElement)page.backDecos.get(text)).x));
               ((DecoElement)page.backDecos.get(text)).element.getAttributes().getNamedItem("y").setNodeValue(String.valueOf(((DecoElement)page.backDecos.get(text)).y));
            }
         }

         ArrayList slotList = new ArrayList();
         ArrayList backDecoList = new ArrayList();
         ArrayList frontDecoList = new ArrayList();
         ArrayList textList = new ArrayList();
         Element element = (Element)page.element;
         Attr typeAttr = page.document.createAttribute("type");
         // For any other page type the attribute is still attached, but with an empty value.
         if(page.pageType == 1) {
            typeAttr.setTextContent("cover");
         } else if(page.pageType == 7) {
            typeAttr.setTextContent("page");
         } else if(page.pageType == 3) {
            typeAttr.setTextContent("epilog");
         } else if(page.pageType == 2) {
            typeAttr.setTextContent("prolog");
         }

         page.element.getAttributes().setNamedItem(typeAttr);

         // Images are matched to slots by position. If page.images has fewer entries than
         // page.slots, get throws. The exception is caught, and that slot, like a slot with a null
         // image, is left out of the output.
         for(int imageIdx = 0; imageIdx < page.slots.size(); ++imageIdx) {
            DicaBookSlot baseNode = (DicaBookSlot)page.slots.get(imageIdx);
            BookImage childIdx = null;

            try {
               childIdx = (BookImage)page.images.get(imageIdx);
               if(childIdx != null) {
                  baseNode.bindImage(childIdx);
                  if(childIdx.index > -1) {
                     baseNode.setImageIndex(childIdx.index);
                  }

                  // The clone is taken after binding, so it includes the bound image and index.
                  // Later changes to baseNode do not reach the output.
                  slotList.add(baseNode.element.cloneNode(true));
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

         if(page.textBoxes.size() > 0) {
            for(TextBoxItem deco : (ArrayList<TextBoxItem>)page.textBoxes) {
               // Text boxes with empty text are left out of the page entirely.
               if(deco.text.equals("")) {
                  continue;
               }

               int textColor = Color.rgb(deco.red, deco.green, deco.blue);
               int angle = 0;
               if(deco.styleName.equals("book_textbox_seneca")) {
                  // Only this style uses an angle of 450. The same value also decides, at the
                  // vertical-align step, whether the original vertical alignment is kept.
                  angle = 450;
               }

               String formattedText = BookUtils.formatText(context, deco.text, deco.fontKey, textColor, deco.fontSize, deco.width, deco.align);
               // The model keeps the formatted text from here on. It is also what goes into the
               // CDATA section below.
               deco.text = formattedText;
               String fontFamily = BookUtils.getFontFamilyName(context, deco.fontKey);
               String redString = Integer.toString(deco.red);
               String greenString = Integer.toString(deco.green);
               String blueString = Integer.toString(deco.blue);
               float xPos = deco.x;
               float yPos = deco.y;
               float width = deco.width;
               float height = deco.height;
               Paint.Align align = deco.align;
               DicaBookPage parentPage = deco.page;
               // The element is adopted into its page's document before new attributes from that
               // document are set on it.
               parentPage.document.adoptNode(deco.element);
               Attr xAttr = parentPage.document.createAttribute("x");
               CursorValues.setFloatAttribute(xPos, "", xAttr);
               deco.element.getAttributes().setNamedItem(xAttr);
               Attr yAttr = parentPage.document.createAttribute("y");
               CursorValues.setFloatAttribute(yPos, "", yAttr);
               deco.element.getAttributes().setNamedItem(yAttr);
               Attr widthAttr = parentPage.document.createAttribute("width");
               CursorValues.setFloatAttribute(width, "", widthAttr);
               deco.element.getAttributes().setNamedItem(widthAttr);
               Attr heightAttr = parentPage.document.createAttribute("height");
               CursorValues.setFloatAttribute(height, "", heightAttr);
               deco.element.getAttributes().setNamedItem(heightAttr);
               Attr angleAttr = parentPage.document.createAttribute("angle");
               angleAttr.setTextContent(angle + ".000000");
               deco.element.getAttributes().setNamedItem(angleAttr);
               NodeList decoChildren = deco.element.getChildNodes();

               for(int childIdx2 = 0; childIdx2 < decoChildren.getLength(); ++childIdx2) {
                  Node textStyle = decoChildren.item(childIdx2);
                  if(textStyle.getNodeType() == 1 && textStyle.getNodeName().equals("text")) {
                     NodeList childNodes = textStyle.getChildNodes();

                     for(int cls = 0; cls < childNodes.getLength(); ++cls) {
                        textStyle.removeChild(childNodes.item(cls));
                     }

                     String textContent = BookUtils.buildTextStyle(context, formattedText, deco.fontKey, deco.fontSize, width, deco.align);
                     textStyle.appendChild(parentPage.document.createCDATASection(textContent));
                     // The text element must carry a style attribute. Each ';'-separated entry is
                     // read as key:value.
                     String[] styleParts = textStyle.getAttributes().getNamedItem("style").getTextContent().split(";");
                     boolean ok = false;
                     String style = "";

                     // rebuild the style attribute from the text box settings
                     for(String s : styleParts) {
                        String[] parts = s.split(":");
                        if(parts[0].equals("font-family")) {
                           style = style + "font-family:'" + fontFamily + "';";
                        } else if(parts[0].equals("font-size")) {
                           style = style + "font-size:" + deco.fontSize + ";";
                        } else if(parts[0].equals("color")) {
                           style = style + "color:rgb(" + redString + "," + greenString + "," + blueString + ");";
                        } else if(parts[0].equals("text-align")) {
                           String align2 = "center";
                           if(align != Paint.Align.CENTER) {
                              if(align == Paint.Align.LEFT) {
                                 align2 = "left";
                              } else if(align == Paint.Align.RIGHT) {
                                 align2 = "right";
                              }
                           }

                           style = style + "text-align:" + align2 + ";";
                        } else if(parts[0].equals("vertical-align")) {
                           String vAlign = "top";
                           // The stored vertical alignment survives only for the angled style.
                           // Every other text box is forced to top.
                           if(!parts[1].equals("") && angle == 450) {
                              vAlign = parts[1];
                           }

                           style = style + "vertical-align:" + vAlign + ";";
                        } else if(parts[0].equals("line-height")) {
                           style = style + "line-height:1.2;";
                           ok = true;
                        } else {
                           style = style + s + ";";
                        }
                     }

                     // Line height always ends up as 1.2. It is appended when the style had no
                     // entry for it.
                     if(!ok) {
                        style = style + "line-height:1.2;";
                     }

                     // This entry is always appended last, after any line height added above.
                     style = style + "text-layout:nowarp;";
                     textStyle.getAttributes().getNamedItem("style").setTextContent(style);
                     // Only the first text child element of the text box is rewritten.
                     break;
                  }
               }

               textList.add(deco.element.cloneNode(true));
            }
         }

         String binaryName;
         if(page.frontDecos.size() > 0) {
            for(DecoElement deco : (ArrayList<DecoElement>)page.frontDecos) {
               frontDecoList.add(deco.element.cloneNode(true));
            }
         }

         if(page.backDecos.size() > 0) {
            for(DecoElement deco : (ArrayList<DecoElement>)page.backDecos) {
               backDecoList.add(deco.element.cloneNode(true));
            }
         }

         // stacking order: low decorations, slots, high decorations, text boxes
         int listIdx;
         for(listIdx = 0; listIdx < frontDecoList.size(); ++listIdx) {
            if(((Element)frontDecoList.get(listIdx)).getAttribute("id").contains("low")) {
               page.document.adoptNode((Node)frontDecoList.get(listIdx));
               element.appendChild((Node)frontDecoList.get(listIdx));
            }
         }

         for(listIdx = 0; listIdx < backDecoList.size(); ++listIdx) {
            if(((Element)backDecoList.get(listIdx)).getAttribute("id").contains("low")) {
               page.document.adoptNode((Node)backDecoList.get(listIdx));
               element.appendChild((Node)backDecoList.get(listIdx));
            }
         }

         for(listIdx = 0; listIdx < slotList.size(); ++listIdx) {
            page.document.adoptNode((Node)slotList.get(listIdx));
            element.appendChild((Node)slotList.get(listIdx));
         }

         for(listIdx = 0; listIdx < frontDecoList.size(); ++listIdx) {
            if(((Element)frontDecoList.get(listIdx)).getAttribute("id").contains("high")) {
               page.document.adoptNode((Node)frontDecoList.get(listIdx));
               element.appendChild((Node)frontDecoList.get(listIdx));
            }
         }

         for(listIdx = 0; listIdx < backDecoList.size(); ++listIdx) {
            if(((Element)backDecoList.get(listIdx)).getAttribute("id").contains("high")) {
               page.document.adoptNode((Node)backDecoList.get(listIdx));
               element.appendChild((Node)backDecoList.get(listIdx));
            }
         }

         for(listIdx = 0; listIdx < textList.size(); ++listIdx) {
            page.document.adoptNode((Node)textList.get(listIdx));
            element.appendChild((Node)textList.get(listIdx));
         }

         // widen the cover by the bleed and move the right half along
         if(page.pageType == 1 && dicaBook.bleed > 0.0F) {
            float halfWidth = page.getWidth() / 2.0F;
            String newWidth = String.valueOf(Float.parseFloat(page.element.getAttributes().getNamedItem("width").getNodeValue()) + dicaBook.bleed);
            page.element.getAttributes().getNamedItem("width").setNodeValue(newWidth);

            for(int nodeIdx = 0; nodeIdx < page.element.getChildNodes().getLength(); ++nodeIdx) {
               Node child = page.element.getChildNodes().item(nodeIdx);
               if(child.getNodeName().equals("image") && child.getAttributes().getNamedItem("src").getTextContent().equals("res:background")) {
                  // The last '_' part is replaced by the book's file index and keeps its
                  // extension. For example, "bg_cover_3.jpg" with fileIndex 7 becomes
                  // "bg_cover_7.jpg". The last part must contain a dot.
                  String[] nameParts = child.getAttributes().getNamedItem("filename").getNodeValue().split("_");
                  String[] extParts = nameParts[nameParts.length - 1].split("\\.");
                  String fileName = "";

                  for(int partIdx = 0; partIdx < nameParts.length - 1; ++partIdx) {
                     fileName = fileName + nameParts[partIdx] + "_";
                  }

                  fileName = fileName + dicaBook.fileIndex + "." + extParts[1];
                  page.element.getChildNodes().item(nodeIdx).getAttributes().getNamedItem("filename").setNodeValue(fileName);
                  float newImageWidth = Float.parseFloat(child.getAttributes().getNamedItem("width").getNodeValue()) + dicaBook.bleed;
                  page.element.getChildNodes().item(nodeIdx).getAttributes().getNamedItem("width").setNodeValue(String.valueOf(newImageWidth));
               } else if(child.getNodeName().equals("image") && child.getAttributes().getNamedItem("src").getTextContent().equals("res:icon") || child.getNodeName().equals("imageFrame") || child.getNodeName().equals("textFrame")) {
                  float nodeX = Float.parseFloat(child.getAttributes().getNamedItem("x").getNodeValue());
                  int nodeAngle = (int)StringUtils.getAttributeFloat(child, "angle");
                  // Rotated text frames always move by half the bleed, whichever side of the cover
                  // they are on.
                  if(child.getNodeName().equals("textFrame") && nodeAngle != 0) {
                     float newX = dicaBook.bleed / 2.0F + nodeX;
                     page.element.getChildNodes().item(nodeIdx).getAttributes().getNamedItem("x").setNodeValue(String.valueOf(newX));
                  } else if(nodeX > halfWidth) {
                     float newX = nodeX + dicaBook.bleed;
                     page.element.getChildNodes().item(nodeIdx).getAttributes().getNamedItem("x").setNodeValue(String.valueOf(newX));

                     // Images inside a moved frame carry their own x and are shifted by the same
                     // full bleed.
                     for(int innerIdx = 0; innerIdx < child.getChildNodes().getLength(); ++innerIdx) {
                        Node childNode = child.getChildNodes().item(innerIdx);
                        if(childNode.getNodeName().equals("image") && childNode.getAttributes() != null && childNode.getAttributes().getNamedItem("x") != null) {
                           float existingX = Float.parseFloat(childNode.getAttributes().getNamedItem("x").getNodeValue()) + dicaBook.bleed;
                           childNode.getAttributes().getNamedItem("x").setNodeValue(String.valueOf(existingX));
                        }
                     }
                  }
               }
            }
         }

         // The earlier shift for this layout touched only frame attributes. Images nested inside
         // imageFrames get the same offsets here, so they stay aligned with their frames.
         if(dicaBook.layoutMode == 2 && page.pageType == 1 && BookUtils.getOrientation(page.sizeCode).equals("H")) {
            for(int nodeIdx = 0; nodeIdx < page.element.getChildNodes().getLength(); ++nodeIdx) {
               Node child = page.element.getChildNodes().item(nodeIdx);
               if(child.getNodeName().equals("imageFrame")) {
                  for(int innerIdx = 0; innerIdx < child.getChildNodes().getLength(); ++innerIdx) {
                     Node frameImage = child.getChildNodes().item(innerIdx);
                     if(frameImage.getNodeName().equals("image") && frameImage.getAttributes() != null && frameImage.getAttributes().getNamedItem("x") != null) {
                        float imageX = Float.parseFloat(frameImage.getAttributes().getNamedItem("x").getNodeValue());
                        float imageY = Float.parseFloat(frameImage.getAttributes().getNamedItem("y").getNodeValue());
                        frameImage.getAttributes().getNamedItem("x").setNodeValue(String.valueOf(imageX + 42.51969F));
                        frameImage.getAttributes().getNamedItem("y").setNodeValue(String.valueOf(imageY + offsetY));
                     }
                  }
               }
            }
         }

         if(BookUtils.isLeatherCover(dicaBook.bookType) && page.pageType == 1) {
            for(int nodeIdx = 0; nodeIdx < page.element.getChildNodes().getLength(); ++nodeIdx) {
               Node child = page.element.getChildNodes().item(nodeIdx);
               if(child.getNodeName().equals("image") && child.getAttributes().getNamedItem("src").getTextContent().equals("res:background")) {
                  child.getAttributes().getNamedItem("filename").getNodeValue();
                  // The leather cover background is renamed from the book type and cover code. The
                  // previous filename is not used.
                  String fileName = "leather_cover_" + dicaBook.bookType + "_" + dicaBook.coverCode + ".jpg";
                  page.element.getChildNodes().item(nodeIdx).getAttributes().getNamedItem("filename").setNodeValue(fileName);
               }

               if(child.getNodeName().equals("image") && child.getAttributes().getNamedItem("src").getTextContent().equals("res:icon")) {
                  // coverNo must parse as an integer. This runs outside the try block, so a parse
                  // failure propagates out of the method.
                  binaryName = "coverfrom_" + String.format("%d", new Object[]{Integer.valueOf(Integer.parseInt(dicaBook.coverNo))}) + "_" + dicaBook.coverId + ".png";
                  page.element.getChildNodes().item(nodeIdx).getAttributes().getNamedItem("filename").setNodeValue(binaryName);
                  Float.parseFloat(child.getAttributes().getNamedItem("x").getNodeValue());
                  Float.parseFloat(child.getAttributes().getNamedItem("y").getNodeValue());
                  Float iconWidth = Float.valueOf(Float.parseFloat(child.getAttributes().getNamedItem("width").getNodeValue()));
                  Float iconHeight = Float.valueOf(Float.parseFloat(child.getAttributes().getNamedItem("height").getNodeValue()));

                  try {
                     // When the book has no reference size, the first icon seen supplies it. The
                     // value is stored on dicaBook, so later pages use that icon's size as their
                     // reference.
                     if(dicaBook.referenceWidth == null || dicaBook.referenceHeight == null || dicaBook.referenceWidth.equals("") || dicaBook.referenceHeight.equals("")) {
                        dicaBook.referenceHeight = String.format("%f", new Object[]{iconHeight});
                        dicaBook.referenceWidth = String.format("%f", new Object[]{iconWidth});
                     }

                     float iconX;
                     float iconY;
                     // With typeFlag "2" the icon is pinned to the bottom-right corner at its own
                     // size.
                     if(dicaBook.typeFlag.equals("2")) {
                        iconX = page.getWidth() - iconWidth.floatValue();
                        iconY = page.getHeight() - iconHeight.floatValue();
                     } else {
                        // centre the icon on the right half, keeping the reference aspect ratio
                        iconX = page.getWidth() / 2.0F + (page.getWidth() / 2.0F - iconWidth.floatValue()) / 2.0F;
                        Float scale = Float.valueOf(iconWidth.floatValue() / Float.parseFloat(dicaBook.referenceWidth));
                        iconHeight = Float.valueOf(Float.parseFloat(dicaBook.referenceHeight) * scale.floatValue());
                        iconY = (page.getHeight() - iconHeight.floatValue()) / 2.0F;
                     }

                     child.getAttributes().getNamedItem("x").setNodeValue(String.valueOf(iconX));
                     child.getAttributes().getNamedItem("y").setNodeValue(String.valueOf(iconY));
                     child.getAttributes().getNamedItem("width").setNodeValue(String.valueOf(iconWidth));
                     child.getAttributes().getNamedItem("height").setNodeValue(String.valueOf(iconHeight));
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }
            }
         }

         // A failed write reports the same title and message as a page that is not ready.
         if(!archiveWriter.writeElement(page.element)) {
            owner.errorTitle = dicaBook.title + " ";
            owner.errorTitle = owner.errorTitle + BookUtils.getBookName(dicaBook.bookType);
            boolean isSimpleBook;
            switch(dicaBook.bookType) {
            case 18:
            case 19:
            case 20:
            case 21:
               isSimpleBook = true;
               break;
            default:
               isSimpleBook = false;
            }

            if(isSimpleBook) {
               owner.errorTitle = owner.errorTitle + " 심플북 업로드에 실패 하였습니다.";
            } else if(BookUtils.isLeatherCover(dicaBook.bookType)) {
               owner.errorTitle = owner.errorTitle + " 프로포토북 업로드에 실패 하였습니다.";
            } else {
               owner.errorTitle = owner.errorTitle + " 인화포토북 업로드에 실패 하였습니다.";
            }

            owner.errorMessage = " 디자인 파일을 찾을 수 없습니다.\n수정을 눌러 디자인 파일을 업데이트 후 다시 이용바랍니다.";
            cartStore.close();
            owner.retryCount = -1;
            return Boolean.valueOf(false);
         }
      }

      archiveWriter.finish(revBookID + "podlite.xml");
      return Boolean.valueOf(true);
   }

}
