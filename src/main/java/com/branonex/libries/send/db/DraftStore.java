/*
 * Stores forum drafts and their attached images in two SQLite tables, Draft and Images, through
 * the DraftDatabase singleton reached from the held Context. Draft rows are written from
 * ForumDraftModel fields, with the DraftExtra object kept as Gson JSON in d_extra. Each Images row
 * points back to its draft through image_draft_id, which matches d_id. Some readers left-join the
 * two tables and fold the repeated draft columns of each joined row into one model holding a list
 * of images; others query one table only. A draft's id exists only after insert, so images are
 * written after it, and deleteDraft removes the draft row and then its images.
 */
package com.branonex.libries.send.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.branonex.common.account.user.AccountManager;
import com.dratetia.support.clutils.util.EmptyChecks;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.draft.model.ForumDraftModel.Image;
import com.branonex.libries.send.model.TopicImageModel;
import com.branonex.libries.send.util.GsonHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class DraftStore {
    /**
     * Used only to reach DraftDatabase.getInstance and, in countByUser, AccountManager.getUid.
     */
    private Context context;

    public DraftStore(Context context) {
        this.context = context;
    }

    /**
     * Writes one Draft row, then one Images row per attached TopicImageModel if that row was
     * created. Returns the new row id as an int, or -1 when SQLiteDatabase.insert fails, in which
     * case no images are written. The draft row is written on its own; only the image rows share a
     * transaction.
     */
    public int insert(ForumDraftModel model) {
        SQLiteDatabase wb = DraftDatabase.getInstance(context).getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("d_title", model.getTitle());
        cv.put("d_content", model.getContent());
        cv.put("d_create_time", model.getCreateTime());
        cv.put("d_uid", model.getUid());
        cv.put("d_state", model.getState());
        cv.put("d_type", model.getType());
        cv.put("d_fid", model.getFid());
        cv.put("d_tid", model.getTid());
        cv.put("d_quote", model.getQuote());
        cv.put("d_bname", model.getBname());
        cv.put("d_temp", model.getTemp());
        cv.put("d_enble_loc", model.getEnableLocation());
        cv.put("d_tag_id", model.getTagId());
        cv.put("d_voice_success_path", model.getVoiceSuccessPath());
        cv.put("d_sound_path", model.getSoundPath());
        cv.put("d_voice_time", model.getVoiceTime());
        cv.put("d_pub", Integer.valueOf(model.getPub()));
        cv.put("d_auth_id", model.getAuthId());
        cv.put("d_at_friend", model.getAtFriend());

        ForumDraftModel.DraftExtra extra = model.getExtra();
        // The readers parse this text back with the same Gson helper and ignore any parse failure,
        // so a malformed value only leaves the extra unset on read.
        String json = GsonHelper.getGson().toJson(extra);
        cv.put("d_extra", json);


        // SQLiteDatabase.insert returns the new row id, or -1 on error, so the id > 0 test
        // separates success from failure.
        Long id = wb.insert("Draft", null, cv);

        if (id > 0) {
            int draftId = id.intValue();
            if (draftId != -1) {
                List<TopicImageModel> images = model.getImageModels();

                // A null or empty image list skips the transaction entirely, leaving a draft with
                // no Images rows.
                if (images != null && images.size() != 0) {
                    // The same handle is passed to insertImage so every image row goes through
                    // this one transaction instead of a fresh connection lookup per row.
                    wb.beginTransaction();
                    for (int i = 0; i < images.size(); i++) {
                        ForumDraftModel.Image image = new Image();
                        image.setDraftId(draftId);
                        // Image state starts at 0 and becomes 1 only when the source model already
                        // carries a non-empty url. The local path always goes to image_url and the
                        // remote url to image_success_url; for example, a path with an empty url
                        // is stored with state 0 and no success url.
                        image.setState(0);
                        image.setUrl(images.get(i).getPath());
                        if (!TextUtils.isEmpty(images.get(i).getUrl())) {
                            image.setState(1);
                            image.setSuccessUrl(images.get(i).getUrl());
                        }
                        String describe = images.get(i).getDescribe();

                        // A description that EmptyChecks reports as empty is stored as the empty
                        // string.
                        if (EmptyChecks.isEmpty(describe)) {
                            describe = "";
                        }
                        image.setDescribe(describe);

                        // The boolean result is not checked, so a failed image insert neither
                        // stops the loop nor rolls back the other rows.
                        insertImage(image, wb);
                    }

                    wb.setTransactionSuccessful();
                    wb.endTransaction();
                }
            }
        }

        // The same value as the Draft row id, so the caller can use it with getDraft, updateState
        // or insertImages.
        return id.intValue();
    }

    /**
     * Rewrites every draft column that insert writes, matched by d_id. Images rows are left
     * unchanged, and a null model is ignored.
     */
    public void update(ForumDraftModel model) {
        if (model == null) {
            return;
        }

        SQLiteDatabase wb = DraftDatabase.getInstance(context).getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("d_title", model.getTitle());
        cv.put("d_content", model.getContent());
        cv.put("d_create_time", model.getCreateTime());
        cv.put("d_uid", model.getUid());
        cv.put("d_state", model.getState());
        cv.put("d_type", model.getType());
        cv.put("d_fid", model.getFid());
        cv.put("d_tid", model.getTid());
        cv.put("d_quote", model.getQuote());
        cv.put("d_bname", model.getBname());
        cv.put("d_temp", model.getTemp());
        cv.put("d_enble_loc", model.getEnableLocation());
        cv.put("d_tag_id", model.getTagId());
        cv.put("d_pub", model.getPub());
        cv.put("d_auth_id", model.getAuthId());
        cv.put("d_at_friend", model.getAtFriend());
        cv.put("d_voice_success_path", model.getVoiceSuccessPath());
        cv.put("d_sound_path", model.getSoundPath());
        cv.put("d_voice_time", model.getVoiceTime());
        ForumDraftModel.DraftExtra extra = model.getExtra();
        String json = GsonHelper.getGson().toJson(extra);
        cv.put("d_extra", json);

        // A model whose id matches no row updates nothing and raises no error.
        wb.update("Draft", cv, "d_id = ?",
                new String[]{String.valueOf(model.getId())});
    }

    /**
     * Runs two separate deletes, the draft row first and then every image row pointing at it. They
     * are not wrapped in a transaction.
     */
    public void deleteDraft(int draftId) {
        SQLiteDatabase wb = DraftDatabase.getInstance(context).getWritableDatabase();
        wb.delete("Draft", "d_id = ?",
                new String[]{String.valueOf(draftId)});
        deleteImagesByDraft(draftId);
    }

    /**
     * Returns the drafts of one uid whose state is not 2, newest d_id first, each with its joined
     * images in image_id order. The types filter is optional. A null uid becomes "", which matches
     * only rows stored with an empty d_uid.
     */
    public List<ForumDraftModel> listDrafts(String uid, int... types) {
        if (uid == null) {
            uid = "";
        }

        SQLiteDatabase db = DraftDatabase.getInstance(context).getReadableDatabase();

        StringBuilder sb = new StringBuilder();
        sb.append("select d.d_id,d.d_title,d.d_content,d.d_img_path,d.d_create_time,d.d_uid,d.d_state,d.d_type,d.d_fid,d.d_tid,d.d_quote,d.d_img_success,d.d_bname,d.d_img_success_path,d.d_temp,d.d_enble_loc,d.d_tag_id,d.d_pub,d.d_auth_id,d.d_at_friend,d.d_extra,d.d_voice_success_path,i.image_id,i.image_url,i.image_state,i.image_draft_id,i.image_describe,i.image_success_url from Draft as d left join Images as i on d.d_id = i.image_draft_id");


        Cursor cursor;

        // Only the first element is checked for -1, so {-1, 3} is also treated as "no type
        // filter".
        if (types == null || types.length == 0 || types[0] == -1) {
            sb.append(" where d.d_uid =? and d_state !=?").append(" ORDER BY d.d_id desc,i.image_id asc ");
            // The arguments follow placeholder order in this branch: uid first, then the excluded
            // state.
            cursor = db.rawQuery(sb.toString(), new String[]{uid, String.valueOf(2)});
        } else {
            // One "?" per type, separated by commas; for three types the list reads "?,?,?".
            StringBuilder typesSb = new StringBuilder();
            // This array holds one slot per type plus two trailing slots, for the state and uid
            // arguments. For example, types {1,3} give "?,?" and args ["1","3","2",uid].
            String[] typesAry = new String[types.length + 2];

            for (int i = 0; i < types.length; i++) {
                if (i != types.length - 1) {
                    typesSb.append("?,");
                } else {
                    typesSb.append("?");
                }
                typesAry[i] = String.valueOf(types[i]);
            }
            //拼接order语句
            sb.append(" where d.d_type in (").append(typesSb.toString()).append(") and d_state !=? and d.d_uid =?")
                    .append(" ORDER BY d.d_id desc,i.image_id asc ");
            typesAry[types.length] = String.valueOf(2);
            typesAry[types.length + 1] = uid;
            cursor = db.rawQuery(sb.toString(), typesAry);
        }

        List<ForumDraftModel> drafts = new ArrayList<>();

        // The left join gives one row per image, or a single row with null image columns for a
        // draft without images. Rows of the same draft are merged into one model.
        while (cursor.moveToNext()) {
            ForumDraftModel draft = new ForumDraftModel();

            //获得列表项Draft和图片的ID，用于比较新旧数据
            draft.setId(cursor.getInt(0));

            // A probe holding only the id is searched for; folding relies on
            // ForumDraftModel.equals matching by id. The search is linear, so cost grows with rows
            // times drafts already collected.
            int index = drafts.indexOf(draft);
            if (index >= 0) {
                //若存在则直接读取Draft对象
                draft = drafts.get(index);
            } else {
                //若不存在则新增
                draft.setTitle(cursor.getString(1));
                draft.setContent(cursor.getString(2));
                // Column indexes follow the select list; adding or removing a selected column
                // shifts every later index here.
                draft.setCreateTime(cursor.getLong(4));
                draft.setUid(cursor.getString(5));
                draft.setState(cursor.getInt(6));
                draft.setType(cursor.getInt(7));
                draft.setFid(cursor.getString(8));
                draft.setTid(cursor.getString(9));
                draft.setQuote(cursor.getInt(10));
                draft.setImgSuccess(cursor.getInt(11));
                draft.setBname(cursor.getString(12));
                draft.setImgSuccessPath(cursor.getString(13));
                draft.setTemp(cursor.getString(14));
                draft.setEnableLocation(cursor.getInt(15));
                draft.setTagId(cursor.getString(16));
                draft.setPub(cursor.getInt(17));
                draft.setAuthId(cursor.getString(18));
                draft.setAtFriend(cursor.getString(19));
                String extraJson = cursor.getString(20);
                // A null or unparsable d_extra leaves the extra unset instead of failing the whole
                // list.
                try {
                    ForumDraftModel.DraftExtra extra = GsonHelper.getGson().fromJson(extraJson, new TypeToken<ForumDraftModel.DraftExtra>() {
                    }.getType());
                    draft.setExtra(extra);
                } catch (Throwable e) {
                }
                draft.setVoiceSuccessPath(cursor.getString(21));
                drafts.add(draft);
            }

            // image_id is null only on the single joined row of a draft with no images.
            if (!cursor.isNull(22)) {
                //读取图片项
                ForumDraftModel.Image image = new Image();
                image.setId(cursor.getInt(22));
                image.setUrl(cursor.getString(23));
                image.setState(cursor.getInt(24));
                image.setDraftId(cursor.getInt(25));
                image.setDescribe(cursor.getString(26));
                image.setSuccessUrl(cursor.getString(27));

                // The list is created on the first image if the model has none, so a draft with no
                // images may keep a null list.
                List<Image> images = draft.getImages();
                if (images == null) {
                    images = new ArrayList<>();
                    draft.setImages(images);
                }
                images.add(image);
            }
        }
        cursor.close();
        return drafts;
    }

    /**
     * Returns the d_id of the first row with this auth id, or -1 when none exists. With no ORDER
     * BY, which of several matching rows wins is up to SQLite. String.valueOf turns a null authId
     * into the text "null", so that case matches only rows holding that text.
     */
    public int findIdByAuthId(String authId) {
        SQLiteDatabase db = DraftDatabase.getInstance(context).getReadableDatabase();
        int draftId = -1;
        String sql = "select d_id from Draft where d_auth_id =?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(authId)});

        if (cursor.moveToFirst()) {
            draftId = cursor.getInt(0);
            cursor.close();
            return draftId;
        }


        cursor.close();
        return draftId;
    }

    /**
     * Loads one draft by id with all its images in image_id order, or returns null when no row
     * matches.
     */
    public ForumDraftModel getDraft(int draftId) {
        SQLiteDatabase db = DraftDatabase.getInstance(context).getReadableDatabase();
        String sql = "select d.d_id,d.d_title,d.d_content,d.d_img_path,d.d_create_time,d.d_uid,d.d_state,d.d_type,d.d_fid,d.d_tid,d.d_quote,d.d_img_success,d.d_bname,d.d_img_success_path,d.d_temp,d.d_enble_loc,d.d_tag_id,d.d_pub,d.d_auth_id,d.d_at_friend,d.d_extra,d.d_voice_success_path,i.image_id,i.image_url,i.image_state,i.image_draft_id,i.image_describe,i.image_success_url from Draft as d left join Images as i on d.d_id = i.image_draft_id where d.d_id =? order by i.image_id asc";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(draftId)});

        ForumDraftModel draft = null;

        // The first joined row carries every draft column plus the first image, if there is one.
        if (cursor.moveToFirst()) {
            draft = new ForumDraftModel();

            draft.setId(cursor.getInt(0));
            draft.setTitle(cursor.getString(1));
            draft.setContent(cursor.getString(2));
            draft.setCreateTime(cursor.getLong(4));
            draft.setUid(cursor.getString(5));
            draft.setState(cursor.getInt(6));
            draft.setType(cursor.getInt(7));
            draft.setFid(cursor.getString(8));
            draft.setTid(cursor.getString(9));
            draft.setQuote(cursor.getInt(10));
            draft.setImgSuccess(cursor.getInt(11));
            draft.setBname(cursor.getString(12));
            draft.setImgSuccessPath(cursor.getString(13));
            draft.setTemp(cursor.getString(14));
            draft.setEnableLocation(cursor.getInt(15));
            draft.setTagId(cursor.getString(16));
            draft.setPub(cursor.getInt(17));
            draft.setAuthId(cursor.getString(18));
            draft.setAtFriend(cursor.getString(19));
            String extraJson = cursor.getString(20);
            try {
                ForumDraftModel.DraftExtra extra = GsonHelper.getGson().fromJson(extraJson, new TypeToken<ForumDraftModel.DraftExtra>() {
                }.getType());
                draft.setExtra(extra);
            } catch (Throwable e) {
            }
            draft.setVoiceSuccessPath(cursor.getString(21));

            // A null image_id on the first row means the draft has no images, and the list stays
            // unset.
            if (!cursor.isNull(22)) {
                //读取图片项
                ForumDraftModel.Image image = new Image();
                image.setId(cursor.getInt(22));
                image.setUrl(cursor.getString(23));
                image.setState(cursor.getInt(24));
                image.setDraftId(cursor.getInt(25));
                image.setDescribe(cursor.getString(26));
                image.setSuccessUrl(cursor.getString(27));

                List<Image> images = new ArrayList<>();
                images.add(image);
                draft.setImages(images);
            }

            // remaining joined rows carry the other images of this draft
            while (cursor.moveToNext()) {
                // The where clause pins d_id, so every row belongs to this draft; the test on
                // image_draft_id and the null image_id only guards the walk.
                int drftId = cursor.getInt(25);
                if (drftId != draft.getId() || cursor.isNull(22)) {
                    break;
                }
                //读取图片项
                ForumDraftModel.Image image = new Image();
                image.setId(cursor.getInt(22));
                image.setUrl(cursor.getString(23));
                image.setState(cursor.getInt(24));
                image.setDraftId(drftId);
                image.setDescribe(cursor.getString(26));
                image.setSuccessUrl(cursor.getString(27));
                // A row reaches this point only if the first row also had an image, because the
                // left join yields a null image row only for drafts with no images at all, so the
                // list set above exists.
                draft.getImages().add(image);
            }
        }
        cursor.close();
        return draft;
    }

    /**
     * Moves every draft in state 1 or 2 to state 8 for all users at once, not just the current
     * account.
     */
    public void resetPendingDrafts() {
        SQLiteDatabase db = DraftDatabase.getInstance(context).getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("d_state", 8);
        db.update("Draft", cv, "d_state =? or d_state=?",
                new String[]{String.valueOf(1), String.valueOf(2)});
    }

    /**
     * Changes only d_state; other columns and the draft's images stay as they are.
     */
    public void updateState(int draftId, int state) {
        SQLiteDatabase db = DraftDatabase.getInstance(context).getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("d_state", state);

        db.update("Draft", cv, "d_id = ?",
                new String[]{String.valueOf(draftId)});
    }

    /**
     * Sets the uploaded voice path and the new state in one update so both change together.
     */
    public void updateVoicePath(int draftId, int state, String voicePath) {
        SQLiteDatabase db = DraftDatabase.getInstance(context).getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("d_voice_success_path", voicePath);
        cv.put("d_state", state);

        db.update("Draft", cv, "d_id = ?",
                new String[]{String.valueOf(draftId)});
    }

    /**
     * Replaces the whole d_extra JSON, so the caller passes the complete extra object, not just
     * changed fields, together with the new state.
     */
    public void updateExtra(int draftId, int state, ForumDraftModel.DraftExtra extra) {
        SQLiteDatabase db = DraftDatabase.getInstance(context).getWritableDatabase();

        ContentValues cv = new ContentValues();
        String json = GsonHelper.getGson().toJson(extra);
        cv.put("d_extra", json);
        cv.put("d_state", state);

        db.update("Draft", cv, "d_id = ?",
                new String[]{String.valueOf(draftId)});
    }

    /**
     * Counts every draft of the current account in any state. listDrafts, by contrast, leaves out
     * state 2, so the two numbers can differ.
     */
    public int countByUser() {
        String uid = AccountManager.getUid(context);
        SQLiteDatabase db = DraftDatabase.getInstance(context).getReadableDatabase();
        String sql = "select count(*) from Draft where d_uid =?";
        Cursor cursor = db.rawQuery(sql, new String[]{uid});

        int count = 0;

        // count(*) always returns exactly one row, so count is 0 only when no drafts match.
        if (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }

        cursor.close();

        return count;
    }

    /**
     * Returns the draft in the given state with the smallest d_create_time, or null. Images are
     * not loaded, but sound path and voice time are.
     */
    public ForumDraftModel getFirstDraftByState(int state) {
        SQLiteDatabase db = DraftDatabase.getInstance(context).getReadableDatabase();
        String sql = "select d_id,d_title,d_content,d_img_path,d_create_time,d_uid,d_state,d_type,d_fid,d_tid,d_quote,d_img_success,d_bname,d_temp,d_enble_loc,d_tag_id,d_pub,d_auth_id,d_at_friend,d_extra,d_voice_success_path,d_sound_path,d_voice_time from Draft where d_state =? order by d_create_time limit 1";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(state)});

        ForumDraftModel draft = null;

        // The limit 1 means this loop body runs at most once.
        while (cursor.moveToNext()) {
            draft = new ForumDraftModel();
            // This select list has no d_img_success_path, so from d_temp on every index is one
            // lower than in the joined queries; d_temp is 13 here and 14 in getDraft.
            draft.setId(cursor.getInt(0));
            draft.setTitle(cursor.getString(1));
            draft.setContent(cursor.getString(2));
            draft.setCreateTime(cursor.getLong(4));
            draft.setUid(cursor.getString(5));
            draft.setState(cursor.getInt(6));
            draft.setType(cursor.getInt(7));
            draft.setFid(cursor.getString(8));
            draft.setTid(cursor.getString(9));
            draft.setQuote(cursor.getInt(10));
            draft.setImgSuccess(cursor.getInt(11));
            draft.setBname(cursor.getString(12));
            draft.setTemp(cursor.getString(13));
            draft.setEnableLocation(cursor.getInt(14));
            draft.setTagId(cursor.getString(15));
            draft.setPub(cursor.getInt(16));
            draft.setAuthId(cursor.getString(17));
            draft.setAtFriend(cursor.getString(18));
            String extraJson = cursor.getString(19);
            try {
                ForumDraftModel.DraftExtra extra = GsonHelper.getGson().fromJson(extraJson, new TypeToken<ForumDraftModel.DraftExtra>() {
                }.getType());
                draft.setExtra(extra);
            } catch (Throwable e) {
            }
            draft.setVoiceSuccessPath(cursor.getString(20));
            draft.setSoundPath(cursor.getString(21));
            draft.setVoiceTime(cursor.getInt(22));
        }
        cursor.close();
        return draft;
    }

    /**
     * Finds a state-16 draft for topic tid, also matching d_quote against floorId when floorId is
     * given. Returns null for a null tid or no match. Images are not loaded.
     */
    public ForumDraftModel getDraftByTopic(String tid, String floorId) {
        SQLiteDatabase db = DraftDatabase.getInstance(context).getReadableDatabase();

        if (tid == null) return null;

        // The trailing space is required because "and ..." or "limit 1" is appended directly. The
        // list has no d_tag_id, so the tag id is never set on the result and indexes from d_pub on
        // differ from getFirstDraftByState.
        String sql = "select d_id,d_title,d_content,d_img_path,d_create_time,d_uid,d_state,d_type,d_fid,d_tid,d_quote,d_img_success,d_bname,d_temp,d_enble_loc,d_pub,d_auth_id,d_at_friend,d_extra,d_voice_success_path,d_sound_path,d_voice_time from Draft where d_state =? and d_tid=? ";
        Cursor cursor;
        String[] args;
        if (floorId != null) {
            args = new String[]{String.valueOf(16), tid, floorId};
            sql += ("and d_quote=? limit 1");
        } else {
            args = new String[]{String.valueOf(16), tid};
            sql += ("limit 1");
        }

        // With no ORDER BY, which of several matching drafts is returned is up to SQLite.
        cursor = db.rawQuery(sql, args);

        ForumDraftModel draft = null;

        while (cursor.moveToNext()) {
            draft = new ForumDraftModel();
            draft.setId(cursor.getInt(0));
            draft.setTitle(cursor.getString(1));
            draft.setContent(cursor.getString(2));
            draft.setCreateTime(cursor.getLong(4));
            draft.setUid(cursor.getString(5));
            draft.setState(cursor.getInt(6));
            draft.setType(cursor.getInt(7));
            draft.setFid(cursor.getString(8));
            draft.setTid(cursor.getString(9));
            draft.setQuote(cursor.getInt(10));
            draft.setImgSuccess(cursor.getInt(11));
            draft.setBname(cursor.getString(12));
            draft.setTemp(cursor.getString(13));
            draft.setEnableLocation(cursor.getInt(14));
            draft.setPub(cursor.getInt(15));
            draft.setAuthId(cursor.getString(16));
            draft.setAtFriend(cursor.getString(17));
            String extraJson = cursor.getString(18);
            try {
                ForumDraftModel.DraftExtra extra = GsonHelper.getGson().fromJson(extraJson, new TypeToken<ForumDraftModel.DraftExtra>() {
                }.getType());
                draft.setExtra(extra);
            } catch (Throwable e) {
            }
            draft.setVoiceSuccessPath(cursor.getString(19));
            draft.setSoundPath(cursor.getString(20));
            draft.setVoiceTime(cursor.getInt(21));
        }
        cursor.close();
        return draft;
    }


    /**
     * A subquery picks the d_id of the newest state-16 draft whose type is in types, further
     * limited to d_fid = bbsId when bbsId is non-empty. The outer left join then loads that one
     * draft with its images in image_id order. Returns null if nothing matches.
     */
    public ForumDraftModel getLatestDraft(int[] types, String bbsId) {
        SQLiteDatabase db = DraftDatabase.getInstance(context).getReadableDatabase();

        StringBuilder sb = new StringBuilder();
        StringBuilder typesSb = new StringBuilder();

        sb.append("select d.d_id,d.d_title,d.d_content,d.d_img_path,d.d_create_time,d.d_uid,d.d_state,d.d_type,d.d_fid,d.d_tid,");
        sb.append("d.d_quote,d.d_img_success,d.d_bname,d.d_temp,d.d_enble_loc,d.d_tag_id,d.d_pub,d.d_auth_id,d.d_at_friend,d.d_extra,d.d_voice_success_path,");
        sb.append("i.image_id,i.image_url,i.image_state,i.image_draft_id,i.image_describe,i.image_success_url ");
        sb.append("from Draft as d left join Images as i on d.d_id = i.image_draft_id ");
        sb.append("where d.d_id = (select d_id from Draft where d_type in (");

        // The placeholder list is built once and shared by both branches below.
        for (int i = 0; i < types.length; i++) {
            if (i != types.length - 1) {
                typesSb.append("?,");
            } else {
                typesSb.append("?");
            }
        }

        Cursor cursor;

        //拼接order语句
        if (!TextUtils.isEmpty(bbsId)) {
            // Arguments follow placeholder order: the types, then the state, then the forum id.
            // For example, types {1,4} with bbsId "7" give ["1","4","16","7"].
            String[] typesAry = new String[types.length + 2];
            for (int i = 0; i < types.length; i++) {
                typesAry[i] = String.valueOf(types[i]);
            }
            typesAry[types.length] = String.valueOf(16);
            typesAry[types.length + 1] = String.valueOf(bbsId);
            cursor = db.rawQuery(sb.append(typesSb)
                    .append(") and d_state =? and d_fid = ? order by d_create_time desc limit 1) order by i.image_id asc").toString(), typesAry);
        } else {
            // Without a forum id the subquery drops the d_fid condition and the array has one
            // trailing slot, for the state.
            String[] typesAry = new String[types.length + 1];
            for (int i = 0; i < types.length; i++) {
                typesAry[i] = String.valueOf(types[i]);
            }
            typesAry[types.length] = String.valueOf(16);
            cursor = db.rawQuery(sb.append(typesSb)
                    .append(") and d_state =? order by d_create_time desc limit 1) order by i.image_id asc").toString(), typesAry);
        }

        ForumDraftModel draft = null;

        if (cursor.moveToFirst()) {
            draft = new ForumDraftModel();

            // d_img_success_path is not selected here either, so indexes from d_temp on are one
            // lower than in getDraft, and image columns start at 21.
            draft.setId(cursor.getInt(0));
            draft.setTitle(cursor.getString(1));
            draft.setContent(cursor.getString(2));
            draft.setCreateTime(cursor.getLong(4));
            draft.setUid(cursor.getString(5));
            draft.setState(cursor.getInt(6));
            draft.setType(cursor.getInt(7));
            draft.setFid(cursor.getString(8));
            draft.setTid(cursor.getString(9));
            draft.setQuote(cursor.getInt(10));
            draft.setImgSuccess(cursor.getInt(11));
            draft.setBname(cursor.getString(12));
            draft.setTemp(cursor.getString(13));
            draft.setEnableLocation(cursor.getInt(14));
            draft.setTagId(cursor.getString(15));
            draft.setPub(cursor.getInt(16));
            draft.setAuthId(cursor.getString(17));
            draft.setAtFriend(cursor.getString(18));
            String extraJson = cursor.getString(19);
            try {
                ForumDraftModel.DraftExtra extra = GsonHelper.getGson().fromJson(extraJson, new TypeToken<ForumDraftModel.DraftExtra>() {
                }.getType());
                draft.setExtra(extra);
            } catch (Throwable e) {
            }
            draft.setVoiceSuccessPath(cursor.getString(20));

            // A null image_id means the chosen draft has no images, so the list stays unset.
            if (!cursor.isNull(21)) {
                //读取图片项
                ForumDraftModel.Image image = new Image();
                image.setId(cursor.getInt(21));
                image.setUrl(cursor.getString(22));
                image.setState(cursor.getInt(23));
                image.setDraftId(cursor.getInt(24));
                image.setDescribe(cursor.getString(25));
                image.setSuccessUrl(cursor.getString(26));

                List<Image> images = new ArrayList<>();
                images.add(image);
                draft.setImages(images);
            }

            // The subquery yields a single d_id, so later rows differ only in their image columns;
            // the loop reads the remaining images in image_id order.
            while (cursor.moveToNext()) {
                int drftId = cursor.getInt(24);
                if (drftId != draft.getId() || cursor.isNull(21)) {
                    break;
                }
                //读取图片项
                ForumDraftModel.Image image = new Image();
                image.setId(cursor.getInt(21));
                image.setUrl(cursor.getString(22));
                image.setState(cursor.getInt(23));
                image.setDraftId(drftId);
                image.setDescribe(cursor.getString(25));
                image.setSuccessUrl(cursor.getString(26));
                draft.getImages().add(image);
            }
        }

        cursor.close();

        return draft;
    }

    /**
     * Uses the given database when non-null, so it can join a caller's open transaction, as insert
     * does; otherwise it uses the singleton's writable handle. Returns true when a positive row id
     * comes back. The new id is not written back into the Image.
     */
    public boolean insertImage(Image image, SQLiteDatabase database) {
        SQLiteDatabase db = database == null ? DraftDatabase.getInstance(context).getWritableDatabase() : database;

        ContentValues cv = new ContentValues();
        cv.put("image_url", image.getUrl());
        cv.put("image_state", image.getState());
        cv.put("image_draft_id", image.getDraftId());
        cv.put("image_describe", image.getDescribe());
        cv.put("image_success_url", image.getSuccessUrl());
        Long id = db.insert("Images", null, cv);

        return id > 0;
    }

    /**
     * Adds images to an existing draft in one transaction and returns models only for rows
     * actually created. Entries whose url and path are both empty are skipped. Null or empty input
     * returns null, not an empty list. The returned models carry no row id.
     */
    public List<Image> insertImages(List<TopicImageModel> images, int draftId) {
        if (images == null || images.size() == 0) return null;

        SQLiteDatabase db = DraftDatabase.getInstance(context).getWritableDatabase();

        List<Image> imageModels = new ArrayList<>();

        db.beginTransaction();

        for (int i = 0; i < images.size(); i++) {
            String path = images.get(i).getPath();
            String describe = images.get(i).getDescribe();
            String url = images.get(i).getUrl();

            if (TextUtils.isEmpty(url) && TextUtils.isEmpty(path)) {
                continue;
            }

            ContentValues cv = new ContentValues();
            Image image = new Image();
            image.setUrl(path);
            // Same rule as insert: state 1 when a remote url is already present, else 0. Unlike
            // insert, the description is stored as given, without replacing empty values.
            image.setState(!TextUtils.isEmpty(url) ? 1 : 0);
            image.setDraftId(draftId);
            image.setDescribe(describe);
            image.setSuccessUrl(url);
            cv.put("image_url", image.getUrl());
            cv.put("image_state", image.getState());
            cv.put("image_draft_id", image.getDraftId());
            cv.put("image_describe", image.getDescribe());
            cv.put("image_success_url", image.getSuccessUrl());
            Long id = db.insert("Images", null, cv);

            if (id > 0) {
                imageModels.add(image);
            }
        }

        db.setTransactionSuccessful();
        db.endTransaction();

        return imageModels;
    }

    /**
     * Records the remote url and the new state for one image row, found by image_id.
     */
    public void updateImage(int id, String newImgUrl, int state) {
        SQLiteDatabase db = DraftDatabase.getInstance(context).getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("image_success_url", newImgUrl);
        cv.put("image_state", state);

        db.update("Images", cv, "image_id = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Returns one image of the draft still in state 0, or null when none is left.
     * image_success_url is not selected, so it stays unset. With no ORDER BY, which pending image
     * comes back is up to SQLite.
     */
    public Image getImageByDraft(int draftId) {
        String sql = "select image_id,image_url,image_state,image_draft_id ,image_describe from Images where image_state = ? and image_draft_id =? limit 1";
        SQLiteDatabase db = DraftDatabase.getInstance(context).getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(0), String.valueOf(draftId)});

        Image image = null;

        while (cursor.moveToNext()) {
            image = new Image();
            image.setId(cursor.getInt(0));
            image.setUrl(cursor.getString(1));
            image.setState(cursor.getInt(2));
            image.setDraftId(cursor.getInt(3));
            image.setDescribe(cursor.getString(4));
        }

        cursor.close();
        return image;
    }

    /**
     * Counts all image rows of the draft whatever their state.
     */
    public int countImages(int draftId) {
        String sql = "select count(*) from Images where image_draft_id =?";

        SQLiteDatabase db = DraftDatabase.getInstance(context).getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(draftId)});

        int count = 0;

        if (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }

        cursor.close();
        return count;
    }

    /**
     * Collects only state-1 images of the draft, passing the stored remote url and description to
     * the two-argument TopicImageModel constructor. Returns an empty list when there are none.
     */
    public ArrayList<TopicImageModel> getSuccessImages(int draftId) {
        String sql = "select image_success_url ,image_describe from Images where image_draft_id = ? and image_state= ?";

        SQLiteDatabase wd = DraftDatabase.getInstance(context).getReadableDatabase();
        Cursor cursor = wd.rawQuery(sql, new String[]{String.valueOf(draftId), String.valueOf(1)});

        ArrayList<TopicImageModel> images = new ArrayList<>();

        while (cursor.moveToNext()) {
            images.add(new TopicImageModel(cursor.getString(0), cursor.getString(1)));
        }

        cursor.close();

        return images;
    }

    /**
     * Returns every image row of the draft with all stored columns. There is no ORDER BY, unlike
     * the joined reads, which sort by image_id.
     */
    public List<Image> listImages(int draftId) {
        String sql = "select image_id,image_url,image_state,image_draft_id ,image_describe,image_success_url from Images where image_draft_id = ?";

        SQLiteDatabase wd = DraftDatabase.getInstance(context).getReadableDatabase();
        Cursor cursor = wd.rawQuery(sql, new String[]{String.valueOf(draftId)});

        List<Image> images = new ArrayList<>();

        while (cursor.moveToNext()) {
            Image image = new Image();
            image.setId(cursor.getInt(0));
            image.setUrl(cursor.getString(1));
            image.setState(cursor.getInt(2));
            image.setDraftId(cursor.getInt(3));
            image.setDescribe(cursor.getString(4));
            image.setSuccessUrl(cursor.getString(5));
            images.add(image);
        }

        cursor.close();

        return images;
    }

    public void deleteImage(int imageId) {
        SQLiteDatabase db = DraftDatabase.getInstance(context).getWritableDatabase();
        db.delete("Images", "image_id = ?", new String[]{String.valueOf(imageId)});
    }

    /**
     * Called by deleteDraft after the draft row is removed; it can also be called alone to clear a
     * draft's images while keeping the draft.
     */
    public void deleteImagesByDraft(int draftId) {
        SQLiteDatabase db = DraftDatabase.getInstance(context).getWritableDatabase();
        db.delete("Images", "image_draft_id = ?", new String[]{String.valueOf(draftId)});
    }
}
