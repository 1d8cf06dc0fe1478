/*
 * Extracts zip archives onto disk, reads a JSON file of questions from the extracted files, parses
 * it into a list of Subject and hands the list to SubjectService for storage under a key.
 * Extraction comes in two styles: unzip and unzipWrong stream entries through ZipInputStream, keep
 * the archive's folder layout and skip entries that would resolve outside the target folder, while
 * unzipTest, unzipTest1 and unzipExamPage open the archive with ZipFile and put every file
 * directly into descDir/tablename. Each unzip method calls its own insert method once extraction
 * has finished, and that method reads the first .json file that MyFilenameFilter lets through in a
 * folder. isArchiveFile checks a file's first four bytes against the two zip signatures.
 */
package com.tortetec.exam_android.utils;

import com.tortetec.exam_android.ExamStudentManager;
import com.tortetec.exam_android.baseadapter.SubjectService;
import com.tortetec.exam_android.common.Constants;
import com.tortetec.exam_android.entity.NewTabBean;
import com.tortetec.exam_android.entity.SubjecListVo;
import com.tortetec.exam_android.entity.Subject;
import com.tortetec.exam_android.listener.ExamInsertListener;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    /**
     * isArchiveFile compares both signatures against the first four bytes read from a file; a file
     * that starts with either one counts as a zip.
     */
    private static byte[] ZIP_HEADER_1 = new byte[]{0x50, 0x4b, 0x03, 0x04}; //完整的zip头
    private static byte[] ZIP_HEADER_2 = new byte[]{0x50, 0x4b, 0x05, 0x06}; //空的zip头

    /**
     * Each extraction call allocates its own buffer of this size; the ZipFile-based methods
     * allocate a new one for every entry.
     */
    private static final int BUFF_SIZE = 1024 * 1024 ;//# 1M byte

    /**
     * Streams each entry to outputDirectory plus the entry name, creating parent folders as
     * needed, then inserts the JSON it found. The entry passed to insertDataToDb only decides
     * which folder is searched; the file actually read is whichever .json file that folder lists
     * first.
     */
    public static void unzip(File zipFile, String outputDirectory) throws IOException {
        String fileSeparator = System.getProperty("file.separator");
        CheckedInputStream buff = new CheckedInputStream(new FileInputStream(zipFile),
                new CRC32());
        ZipInputStream zipInputStream = new ZipInputStream(buff);
        ZipEntry zipEntry = null;
        byte[] buffer = new byte[ZipUtils.BUFF_SIZE];
        int len = 0;
        File outPathFile = new File(outputDirectory);
        if (!outPathFile.exists()) {
            outPathFile.mkdirs();
        }
        // The trailing separator makes the prefix check exact: with root "/data/out/", a path such
        // as "/data/out2/a.json" fails the check even though it starts with "/data/out".
        String outputRoot = outPathFile.getCanonicalPath() + File.separator;
        //循环对压缩包里的每一个文件进行解压
        String filePath = null;
        String jsonPath = null;
        try {
        while ((zipEntry = zipInputStream.getNextEntry()) != null) {
            //解压出的文件路径
            String outputFileSrc = outputDirectory + File.separator + zipEntry.getName();
            // Both slash kinds become the platform separator, so on a '/' platform the entry
            // "sub\a.json" is written to outputDirectory/sub/a.json.
            String entryPath = outputFileSrc.replace("\\", fileSeparator).replace("/", fileSeparator);
            //跳过会写到解压目录之外的条目
            if (!new File(entryPath).getCanonicalPath().startsWith(outputRoot)) {
                continue;
            }
            //对所有文件进行操作
            filePath = entryPath;
            //目标文件的上级路径
            int ind = filePath.lastIndexOf(fileSeparator);
            // For the directory entry "sub/" the path ends in a separator, so the substring is
            // ".../sub" and the directory itself is created here before the next check skips the
            // entry.
            if (ind != -1) {
                String pathString = filePath.substring(0, ind);
                File outputFileParent = new File(pathString);
                //创建上级目录(当文件不在根目录下时存在上级目录)
                outputFileParent.mkdirs();
            }
            //对非文件夹（即文件）进行操作
            if (filePath.lastIndexOf(fileSeparator) == filePath.length() - 1) {
                continue;
            } else {
                // The match ignores case, so "DATA.JSON" counts. When several entries match, the
                // last one extracted is kept.
                if (filePath.toLowerCase().endsWith(".json")) {
                    jsonPath = filePath;
                }
                // FileOutputStream truncates any existing file at this path, so re-extracting
                // overwrites earlier output.
                BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(filePath));
                try {
                    // On a ZipInputStream, read returns -1 at the end of the current entry, not
                    // the end of the archive, so this loop copies exactly one entry.
                    while ((len = zipInputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, len);
                    }
                } finally {
                    outputStream.close();
                }
            }
        }
        zipInputStream.closeEntry();
        } finally {
            zipInputStream.close();
        }
        // jsonPath holds the last accepted JSON entry path. When there is none, filePath holds the
        // last accepted entry path, or null when no entry was accepted. The JSON is looked up in
        // that entry's parent folder only.
        insertDataToDb(jsonPath != null ? jsonPath : filePath, zipFile.getName());
    }

    /**
     * The key is the archive name up to its first dot: "1234.v2.zip" gives "1234", and a name
     * without a dot is used whole. The folder searched is dirPath with its last segment removed,
     * that is, the folder containing that entry.
     */
    public static void insertDataToDb(String dirPath,String fileName){
        // split takes a regular expression, so the dot is escaped to split on a literal '.'.
        String primaryKey = fileName.split("\\.")[0];
        String pathString = dirPath.substring(0, dirPath.lastIndexOf(System.getProperty("file.separator")));
        // The File API does not define the order of listFiles, so with several JSON files in the
        // folder, which one files[0] picks is not fixed.
        File[] files = new File(pathString).listFiles(new MyFilenameFilter());
        String jsonString = getContentFromFile(files[0]);
        SubjecListVo subjecListVo = GsonUtil.deser(jsonString, SubjecListVo.class);
        // Nothing is stored when the parsed list holds no subjects.
        if (ListUtils.isEmpty(subjecListVo.data)) {
            return;
        }
        List<Subject> subjectList = subjecListVo.data;
        SubjectService subjectService = new SubjectService();
        // Insert failures are logged and passed on to the caller as an unchecked exception.
        try {
            subjectService.insert(subjectList, primaryKey);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * 获取本地文件内容
     *
     * @param file
     * @return
     */
    public static String getContentFromFile(File file) {
        BufferedReader br = null;
        try {
            // No charset is given, so the bytes are decoded with the platform default charset.
            InputStreamReader isr = new InputStreamReader(new FileInputStream(file));
            br = new BufferedReader(isr);
            String mimeTypeLine = "";
            String jsonString = "";
            while ((mimeTypeLine = br.readLine()) != null) {
                jsonString += mimeTypeLine;
            }
            return jsonString;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing the BufferedReader also closes the wrapped reader and file stream. A failure
            // while closing is ignored.
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * 解压下载后已经命名的试卷
     * @param zipFile FileName
     * @param descDir
     * @throws IOException
     */
    public static void unzipTest(File zipFile, String descDir,String tablename) throws IOException {
        String destPath = null;
        File pathFile = new File(descDir);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        // ZipFile reads the archive's central directory, so entries come in directory order and
        // each one is opened independently.
        ZipFile zip = new ZipFile(zipFile);
        try {
        for (java.util.Enumeration<?  extends ZipEntry> entries = zip.entries(); entries.hasMoreElements();) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            if (entry.isDirectory()) {
                continue;
            }
            String destFilePath = entry.getName();
            String dir = destFilePath.substring(0, destFilePath.lastIndexOf(File.separator) + 1);
            String outPath = descDir + File.separator + tablename;
            destPath = outPath;
            File file = new File(destPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // When the name has no separator, lastIndexOf gives -1 and the substring starts at 0,
            // so "q.json" is kept whole; with '/' as separator, "a/q.json" becomes "q.json".
            String realName = destFilePath.substring(destFilePath.lastIndexOf(File.separator) + 1, destFilePath.length());
            String destPathfile = outPath + File.separator + realName;//output file path
            InputStream in = zip.getInputStream(entry);
            FileOutputStream out = new FileOutputStream(new File(destPathfile));//create output realPath
            byte[] buf1 = new byte[ZipUtils.BUFF_SIZE];
            int len;
            while ((len = in.read(buf1)) > 0) {
                out.write(buf1, 0, len);
            }
            out.flush();
            out.close();
            in.close();
        }
        } finally {
            // Closing the ZipFile in finally releases the archive even when copying an entry
            // throws.
            zip.close();
        }
        insertDataToDbTest(destPath, zipFile.getName(),tablename);

    }

    /**
     * 解压下载后已经命名的试卷  解压路径最后多一级
     * @param zipFile  file
     * @param descDir  解压路径
     * @throws IOException
     */
    public static void unzipTest1(File zipFile, String descDir,String tablename, NewTabBean.ListBean listBean) throws IOException {
        String destPath = null;
        File pathFile = new File(descDir);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        ZipFile zip = new ZipFile(zipFile);
        try {
        for (java.util.Enumeration<?  extends ZipEntry> entries = zip.entries(); entries.hasMoreElements();) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            if (entry.isDirectory()) {
                continue;
            }
            String destFilePath = entry.getName();
            String dir = destFilePath.substring(0, destFilePath.lastIndexOf(File.separator) + 1);
            String outPath = descDir + File.separator + tablename;
            destPath = outPath;
            File file = new File(destPath);
            if (!file.exists()) {
                file.mkdirs();
            }

            // outPath does not depend on the entry, so each file entry stores the same path; an
            // archive with no file entries leaves listBean unchanged.
            listBean.setUnzipFileDirFile(file.getAbsolutePath());


            String realName = destFilePath.substring(destFilePath.lastIndexOf(File.separator) + 1, destFilePath.length());
            String destPathfile = outPath + File.separator + realName;//output file path
            InputStream in = zip.getInputStream(entry);
            FileOutputStream out = new FileOutputStream(new File(destPathfile));//create output realPath
            byte[] buf1 = new byte[ZipUtils.BUFF_SIZE];
            int len;
            while ((len = in.read(buf1)) > 0) {
                out.write(buf1, 0, len);
            }
            out.flush();
            out.close();
            in.close();
        }
        } finally {
            zip.close();
        }
        insertDataToDbTest(destPath, zipFile.getName(),tablename);

    }

    /**
     * Unlike insertDataToDb, this searches dirPath itself rather than its parent and stores the
     * subjects under tableName.
     */
    public static void insertDataToDbTest(String dirPath,String fileName,String tableName){
        System.getProperty("file.separator").replace("_v2", "");
        // A substring over the full length is the same text, so pathString equals dirPath.
        String pathString = dirPath.substring(0, dirPath.length());
        File[] files = new File(pathString).listFiles(new MyFilenameFilter());
        String jsonString = getContentFromFile(files[0]);
        SubjecListVo subjecListVo = GsonUtil.deser(jsonString, SubjecListVo.class);
        if (ListUtils.isEmpty(subjecListVo.data)) {
            return;
        }
        List<Subject> subjectList = subjecListVo.data;
        SubjectService subjectService = new SubjectService();
        try {
            subjectService.insert(subjectList, tableName);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * 删除当前用户题库文件夹下的文件
     */
    private static void deleteAllFile() {
        File dir = ExamStudentManager.getContext().getFilesDir();
        if (dir == null) {
            return;
        }
        String dirPath = dir.getPath() + File.separator + ".QuestionBank" + File.separator + Constants.getUserId();
        File file = new File(dirPath);
        if (file.exists()) {
            deleteFile(file);
        }
    }

    /**
     * 递归删除文件夹下的文件以及文件夹
     *
     * @param temp
     */
    private static void deleteFile(File temp) {
        if (temp.isDirectory()) { //判断是否是文件夹
            File[] files = temp.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteFile(files[i]);
            }
            temp.delete();
        } else {//不是文件夹
            if (temp.exists()) {
                temp.delete();
            }
        }
    }

    /**
     * Extracts with the same path rules as unzip; only the insert step that follows differs.
     */
    public static void unzipWrong(File zipFile, String outputDirectory) throws IOException {
        String fileSeparator = System.getProperty("file.separator");
        CheckedInputStream buff = new CheckedInputStream(new FileInputStream(zipFile),
                new CRC32());
        ZipInputStream zipInputStream = new ZipInputStream(buff);
        ZipEntry zipEntry = null;
        byte[] buffer = new byte[ZipUtils.BUFF_SIZE];
        int len = 0;
        File outPathFile = new File(outputDirectory);
        if (!outPathFile.exists()) {
            outPathFile.mkdirs();
        }
        String outputRoot = outPathFile.getCanonicalPath() + File.separator;
        //循环对压缩包里的每一个文件进行解压
        String filePath = null;
        String jsonPath = null;
        try {
        while ((zipEntry = zipInputStream.getNextEntry()) != null) {
            //解压出的文件路径
            String outputFileSrc = outputDirectory + File.separator + zipEntry.getName();
            String entryPath = outputFileSrc.replace("\\", fileSeparator).replace("/", fileSeparator);
            //跳过会写到解压目录之外的条目
            if (!new File(entryPath).getCanonicalPath().startsWith(outputRoot)) {
                continue;
            }
            //对所有文件进行操作
            filePath = entryPath;
            //目标文件的上级路径
            int ind = filePath.lastIndexOf(fileSeparator);
            if (ind != -1) {
                String pathString = filePath.substring(0, ind);
                File outputFileParent = new File(pathString);
                //创建上级目录(当文件不在根目录下时存在上级目录)
                outputFileParent.mkdirs();
            }
            //对非文件夹（即文件）进行操作
            if (filePath.lastIndexOf(fileSeparator) == filePath.length() - 1) {
                continue;
            } else {
                if (filePath.toLowerCase().endsWith(".json")) {
                    jsonPath = filePath;
                }
                BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(filePath));
                try {
                    while ((len = zipInputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, len);
                    }
                } finally {
                    outputStream.close();
                }
            }
        }
        zipInputStream.closeEntry();
        } finally {
            zipInputStream.close();
        }
        insertDataToDbunzipWrong(jsonPath != null ? jsonPath : filePath, zipFile.getName());
    }

    public static void insertDataToDbunzipWrong(String dirPath,String fileName){
        // "_v2" is removed after cutting at the first dot, so "abc_v2.zip" gives the key "abc".
        String primaryKey = fileName.split("\\.")[0].replace("_v2","");
        String pathString = dirPath.substring(0, dirPath.lastIndexOf(System.getProperty("file.separator")));
        File[] files = new File(pathString).listFiles(new MyFilenameFilter());
        String jsonString = getContentFromFile(files[0]);
        SubjecListVo subjecListVo = GsonUtil.deser(jsonString, SubjecListVo.class);
        if (ListUtils.isEmpty(subjecListVo.data)) {
            return;
        }
        List<Subject> subjectList = subjecListVo.data;
        SubjectService subjectService = new SubjectService();
        try {
            subjectService.insert(subjectList, primaryKey);
            // Runs only after insert returns normally, so a failed insert leaves the question bank
            // folder in place. An exception from the deletion is also wrapped and rethrown.
            deleteAllFile();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * 解压zip文件
     * @param zipFile  file
     * @param descDir  解压路径
     * @throws IOException
     */
    public static void unzipExamPage(File zipFile, String descDir,String tablename, String examId, ExamInsertListener listener) throws IOException {
        String destPath = null;
        File pathFile = new File(descDir);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        ZipFile zip = new ZipFile(zipFile);
        try {
        for (java.util.Enumeration<?  extends ZipEntry> entries = zip.entries(); entries.hasMoreElements();) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            if (entry.isDirectory()) {
                continue;
            }
            String destFilePath = entry.getName();
            String dir = destFilePath.substring(0, destFilePath.lastIndexOf(File.separator) + 1);
            String outPath = descDir + File.separator + tablename;
            destPath = outPath;
            File file = new File(destPath);
            if (!file.exists()) {
                file.mkdirs();
            }


            String realName = destFilePath.substring(destFilePath.lastIndexOf(File.separator) + 1, destFilePath.length());
            String destPathfile = outPath + File.separator + realName;//output file path
            InputStream in = zip.getInputStream(entry);
            FileOutputStream out = new FileOutputStream(new File(destPathfile));//create output realPath
            byte[] buf1 = new byte[ZipUtils.BUFF_SIZE];
            int len;
            while ((len = in.read(buf1)) > 0) {
                out.write(buf1, 0, len);
            }
            out.flush();
            out.close();
            in.close();
        }
        } finally {
            zip.close();
        }
        // examId is passed as the table name; tablename only names the output folder.
        insertExamPageToDb(destPath, zipFile.getName(),examId, listener);

    }

    /**
     * dirPath is searched as is, like insertDataToDbTest. Failure reaches the caller only through
     * examInsertTransaction(false); with a null listener a failure produces no signal here.
     */
    public static void insertExamPageToDb(String dirPath,String fileName,String tableName, ExamInsertListener listener){
        System.getProperty("file.separator").replace("_v2", "");
        String pathString = dirPath.substring(0, dirPath.length());
        File[] files = new File(pathString).listFiles(new MyFilenameFilter());
        String jsonString = getContentFromFile(files[0]);
        SubjecListVo subjecListVo = GsonUtil.deser(jsonString, SubjecListVo.class);
        // The false callback needs both an empty list and a non-null listener.
        if (ListUtils.isEmpty(subjecListVo.data) && listener!=null) {
            listener.examInsertTransaction(false);
        }
        List<Subject> subjectList = subjecListVo.data;
        SubjectService subjectService = new SubjectService();
        try {
            // Whatever this call throws is caught and turned into a false callback; nothing is
            // rethrown and the stack trace is not printed.
            subjectService.insertExamData(subjectList, tableName, listener);
        } catch (Exception e) {
            if (listener!=null) {
                listener.examInsertTransaction(false);
            }
        }
    }

    /**
     * 判断文件是否是zip，判断逻辑：读取文件头四个字节判断文件类别
     *
     * @param file 源文件
     * @return true 是zip文件
     */
    public static boolean isArchiveFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.isDirectory()) {
            return false;
        }
        boolean isArchive = false;
        InputStream input = null;
        try {
            input = new FileInputStream(file);
            byte[] buffer = new byte[4];
            int length = input.read(buffer, 0, 4);
            if (length == 4) {
                isArchive = Arrays.equals(ZIP_HEADER_1, buffer) || Arrays.equals(ZIP_HEADER_2, buffer);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
            }
        }

        return isArchive;
    }

    /**
     * Accepts any name ending in ".json" regardless of case, such as "Data.JSON". Only the name is
     * checked, so a folder named "x.json" also passes.
     */
    private static class MyFilenameFilter implements FilenameFilter {
        @Override
        public boolean accept(File dir, String fileName) {
            if (fileName.toLowerCase().endsWith(".json")) {
                return true;
            }
            return false;
        }
    }

}
