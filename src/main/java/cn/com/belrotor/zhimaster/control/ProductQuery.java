/*
 * Maps fetched store and product records into StoreInfo and Product models. queryStoreInfo also
 * hands the filled StoreInfo to the application object, so other code can read it from there.
 * queryProduct fills one Product, runs queryImage for its pictures and appends the product to the
 * caller's list.
 */
package cn.com.belrotor.zhimaster.control;

import cn.com.belrotor.zhimaster.App;
import cn.com.belrotor.zhimaster.model.Image;
import cn.com.belrotor.zhimaster.ui.store.order.entity.Product;
import cn.com.belrotor.zhimaster.ui.store.order.entity.StoreInfo;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.socks.library.KLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ProductQuery {
    public void queryStoreInfo(AVObject avObject, StoreInfo storeInfo) {
        storeInfo.setAdress(avObject.getString("address"));
        storeInfo.setName(avObject.getString("name"));
        Double sendPrice = avObject.getDouble("sendFee");
        storeInfo.setSendPrice(sendPrice);
        Double startPrice = avObject.getDouble("startprice");
        storeInfo.setStartingPrice(startPrice);
        storeInfo.setTelPhone(avObject.getString("tel"));
        storeInfo.setStatus(avObject.getBoolean("open"));
        storeInfo.setObjectedId(avObject.getObjectId());
        AVFile f = avObject.getAVFile("pic");
        if (f != null) {
            // The store picture is kept only as a 400x400 thumbnail URL at quality 50; without a
            // "pic" file the image field stays unset.
            String url = f.getThumbnailUrl(false, 400, 400, 50, "");
            storeInfo.setImageFile(url);
        }
        // The same instance is stored, so later changes to storeInfo show through the application
        // object.
        App.getApplication().setStoreInfo(storeInfo);
    }

    public void queryProduct(AVObject avObject, Product product,List<Product> productList) {
        product.setName(avObject.getString("name"));
        product.setId(avObject.getObjectId());
        Double price = avObject.getDouble("price");
        // new BigDecimal(double) keeps the exact binary value, so a stored 2.675 (really 2.67499…)
        // rounds HALF_UP to 2.67, not 2.68.
        double roundedPrice = new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
        product.setPrice(roundedPrice);
        product.setTypeName(avObject.getString("item"));
        product.setSummary(avObject.getString("info"));
        product.setSaleNumber(avObject.getInt("sales"));
        product.setSpecs(avObject.getString("specs"));
        queryImage(avObject,product);
        // The product is appended even if the list already holds one with the same id.
        productList.add(product);
    }

    public void queryImage(AVObject avObject, Product product) {
        KLog.e(avObject);
        List<AVFile> p = avObject.getList("pics");
        List<Image> imagelist = new ArrayList<>();
        if (p != null && p.size() > 0) {
            for (AVFile file : p) {
                Image image = new Image();
                if (file == null) {
                    // A null entry ends the loop and later pictures are skipped; a missing or
                    // empty "pics" list leaves the product's images unset.
                    break;
                }
                if (file.getMetaData("width") != null && file.getMetaData
                        ("height") != null) {
                    image.setWidth(Integer.parseInt(file.getMetaData
                            ("width").toString()));
                    image.setHeight(Integer.parseInt((file.getMetaData
                            ("height").toString())));
                    image.setThumbnailUrl(file.getThumbnailUrl(false, 300, 400
                            , 50, ""));
                } else {
                    // Here pictures without size metadata get no width or height at all, only the
                    // full URL as thumbnail.
                    image.setThumbnailUrl(file.getUrl());
                }
                image.setUrl(file.getUrl());
                imagelist.add(image);
            }
            product.setImages(imagelist);
        }
    }
}
