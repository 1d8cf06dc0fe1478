// The deck: its pages in their order, each a picture of pcnt (beside this file once both are unpacked)
// and the names of the media the page offers (names of the unit's resource list, played by the reader).
// Goods g101's trial (resource res-ppt-501): page 2 offers "heart", the video its resource list names.
var pres = {
    "title": "心力衰竭的诊断与治疗",
    "pages": [
        {"picture": "1.svg", "media": []},
        {"picture": "2.svg", "media": ["heart"]},
        {"picture": "3.svg", "media": []}
    ]
};
