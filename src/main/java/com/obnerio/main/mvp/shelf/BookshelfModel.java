/*
 * Reads and writes the bookshelf, remotely through one userBooks request and locally through the
 * book DAO, with local rows keyed to the logged-in user's UID as ticket. Saving encrypts the eisbn
 * once and then inserts or updates, and deleting removes each given book for the current user.
 */
package com.obnerio.main.mvp.shelf;

import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.utils.AESCrypt;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.entities.BookBean;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.callback.SimpleCallBack;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.json.JSONObject;

public class BookshelfModel implements BookshelfContract.Model {
    @Override
    public Disposable getBookShelfData(SimpleCallBack<String> callBack) {
        try {
            RequestParam requestParam = new RequestParam();
            JSONObject param = new JSONObject();
            if(UserService.getInstance().getLoginUser()!=null){
                param.put("UserName", UserService.getInstance().getLoginUser().getUserName());
            }
            // PageSize 10000 with PageIndex 0 asks for a single first page of up to 10000 books;
            // UserName is sent only when a user is logged in.
            param.put("PageSize", 10000);
            param.put("PageIndex", 0);
            param.put("deviceinfo", DeviceUtil.getDeviceInfo());
            requestParam.addParameter("json",param);
            return HttpUtils.getInstance().postRequest("books/zzfw_mobile.zaction?command=userBooks","https://api.example/",requestParam,callBack);

        } catch (Exception e) {
            e.printStackTrace();
            // Returns null instead of a Disposable when building the request throws.
            return null;
        }
    }

    @Override
    public List<BookBean> getLocalBooks() {
        // With nobody logged in, the query runs with an empty ticket.
        String ticket="";
        if(UserService.getInstance().getLoginUser()!=null){
            ticket=UserService.getInstance().getLoginUser().getUID();
        }

        return DatabaseHelper.getInstance().bookDao().getLocalBooks(ticket);
    }

    @Override
    public void saveBook(BookBean bookBean) {
        // Assumes a logged-in user: the ticket and the lookup below both read the current UID.
        bookBean.setTicket(UserService.getInstance().getLoginUser().getUID());
        // The encrypt_ prefix marks an already encrypted eisbn, so saving the same bean twice
        // encrypts it only once; if encryption throws, the plain value is kept.
        if(!StringUtils.isEmpty(bookBean.getEisbn())&&!bookBean.getEisbn().startsWith("encrypt_")){
            String isbn=bookBean.getEisbn();
            try {
                AESCrypt aesCrypt= AESCrypt.getInstance("YOUR_AES_KEY_16B");
                String encryptIsbn=aesCrypt.encrypt(isbn);
                bookBean.setEisbn(String.format("encrypt_%s",encryptIsbn));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        BookBean localBook=DatabaseHelper.getInstance().bookDao().getLocalBook(bookBean.getId(),UserService.getInstance().getLoginUser().getUID());
        if(localBook==null){
            DatabaseHelper.getInstance().bookDao().insert(bookBean);
        }else{
            // Copies the stored book's priId onto the bean so update() carries the existing
            // record's priId.
            bookBean.setPriId(localBook.getPriId());
            DatabaseHelper.getInstance().bookDao().update(bookBean);
        }
    }

    @Override
    public void deleteBook(BookBean... bookBean) {
        // A null or empty argument list deletes nothing; each book is deleted by its ID for the
        // current user's UID.
        if(bookBean!=null&&bookBean.length>0){
            for (BookBean bookBean1:bookBean){
                DatabaseHelper.getInstance().bookDao().deleteBook(bookBean1.getId(),UserService.getInstance().getLoginUser().getUID());
            }
        }

    }
}
